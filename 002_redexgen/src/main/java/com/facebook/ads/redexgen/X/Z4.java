package com.facebook.ads.redexgen.X;

import java.util.HashMap;

/**
 * The collector made by Z1.A0J with its table of names. What it reads is not in this source, so it
 * reports _6p.A07.
 */
public final class Z4 implements _6e {
    public final Z1 A00;
    public final HashMap<String, Integer> A01;

    public Z4(Z1 provider, HashMap<String, Integer> names) {
        this.A00 = provider;
        this.A01 = names;
    }

    @Override
    public final _6t A5D() {
        return this.A00.A08(_6p.A07);
    }
}
