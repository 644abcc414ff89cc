package com.facebook.ads.redexgen.X;

/**
 * The collector made by Zh.A0R. What it reads is not in this source, so it reports _6p.A07.
 */
public final class Zr implements _6e {
    public final Zh A00;

    public Zr(Zh provider) {
        this.A00 = provider;
    }

    @Override
    public final _6t A5D() {
        return this.A00.A08(_6p.A07);
    }
}
