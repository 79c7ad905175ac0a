// Stands in for the SnappyDB library's DB (its native LevelDB ships only for Android): the members StorageHelper calls.
package com.snappydb;

public interface DB {

    void put(String key, String value) throws SnappydbException;

    String get(String key) throws SnappydbException;

    void putInt(String key, int value) throws SnappydbException;

    int getInt(String key) throws SnappydbException;

    void destroy() throws SnappydbException;
}
