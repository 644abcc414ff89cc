package com.facebook.ads.redexgen.X;

/**
 * The collector made by YB.A0H. What it reads is not in this source, so it reports _6p.A07.
 */
public final class YF implements _6e {
    public final YB A00;

    public YF(YB provider) {
        this.A00 = provider;
    }

    @Override
    public final _6t A5D() {
        return this.A00.A08(_6p.A07);
    }
}
