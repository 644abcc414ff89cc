package com.facebook.ads.redexgen.device;

/**
 * Codes of the SDK's service-binding events.
 */
public final class ErrorCodes {
    public static final int SERVICE_CONNECTED = 1;
    public static final int SERVICE_SEND_FAILED = 2;
    public static final int SERVICE_DISCONNECTED = 3;
}
