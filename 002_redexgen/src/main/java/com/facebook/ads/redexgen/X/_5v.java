package com.facebook.ads.redexgen.X;

/**
 * The session's signal settings.
 */
public final class _5v {
    public final int A00;

    /**
     * @param maxNames the most names a list collector reports (Y2)
     */
    public _5v(int maxNames) {
        this.A00 = maxNames;
    }

    /**
     * Two float readings closer than this count as equal.
     */
    public static float A01() {
        return 1.0E-4f;
    }

    public final int A0V() {
        return this.A00;
    }
}
