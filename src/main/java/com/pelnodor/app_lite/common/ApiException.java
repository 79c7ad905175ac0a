/*
 * Checked exception carrying only the failure message handed to onFailure.
 */
package com.pelnodor.app_lite.common;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
