package com.facebook.ads.redexgen.device;

/**
 * Codes a collector reports instead of a value: UNAVAILABLE, its source (a manager) is missing.
 */
public enum ResultCode {
    UNAVAILABLE
}
