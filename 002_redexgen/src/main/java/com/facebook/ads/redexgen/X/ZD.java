package com.facebook.ads.redexgen.X;

/**
 * The collector made by Z1.A0Q. What it reads is not in this source, so it reports _6p.A07.
 */
public final class ZD implements _6e {
    public final Z1 A00;

    public ZD(Z1 provider) {
        this.A00 = provider;
    }

    @Override
    public final _6t A5D() {
        return this.A00.A08(_6p.A07);
    }
}
