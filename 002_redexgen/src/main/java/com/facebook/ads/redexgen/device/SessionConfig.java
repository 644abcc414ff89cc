package com.facebook.ads.redexgen.device;

/**
 * The session's signal settings.
 */
public final class SessionConfig {
    /**
     * Two float readings closer than this count as equal.
     */
    public static float getEpsilon() {
        return 1.0E-4f;
    }
}
