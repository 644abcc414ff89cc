package com.facebook.ads.redexgen.X;

/**
 * Marker type of Y4's second constructor; never instantiated.
 */
public final class Y5 {
    private Y5() {
    }
}
