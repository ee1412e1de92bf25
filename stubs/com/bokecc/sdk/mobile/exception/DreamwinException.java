// Stand-in for the CC video SDK's DreamwinException (called members only).
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {
    public DreamwinException(String message) {
        super(message);
    }
}
