package com.facebook.ads.redexgen.device;

import androidx.annotation.Nullable;

/**
 * What an SDK event or error says: a message, or the exception that caused it.
 */
public final class ErrorInfo {
    @Nullable
    public final String message;
    @Nullable
    public final Throwable cause;

    public ErrorInfo(String message) {
        this.message = message;
        this.cause = null;
    }

    public ErrorInfo(Throwable cause) {
        this.message = cause.getMessage();
        this.cause = cause;
    }
}
