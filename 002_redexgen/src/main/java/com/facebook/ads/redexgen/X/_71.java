package com.facebook.ads.redexgen.X;

/**
 * Digest algorithms for _72.A08.
 */
public enum _71 {
    A05("SHA-256");

    public final String A00;

    _71(String algorithm) {
        this.A00 = algorithm;
    }
}
