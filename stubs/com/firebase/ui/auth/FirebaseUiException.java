package com.firebase.ui.auth;

/** Stand-in for FirebaseUI Auth's {@code FirebaseUiException}: a sign-in failure with its error code. */
public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
