package com.facebook.ads.redexgen.X;

/**
 * The collector made by Xj.A0I. What it reads is not in this source, so it reports _6p.A07.
 */
public final class Xm implements _6e {
    public final Xj A00;

    public Xm(Xj provider) {
        this.A00 = provider;
    }

    @Override
    public final _6t A5D() {
        return this.A00.A08(_6p.A07);
    }
}
