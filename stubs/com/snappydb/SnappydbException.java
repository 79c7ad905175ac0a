// Stands in for the SnappyDB library's SnappydbException (its native LevelDB ships only for Android).
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
