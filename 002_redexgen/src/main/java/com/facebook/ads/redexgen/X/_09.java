/*
 * Wraps a _03 holder with two boolean flags, each with a plain setter and getter. A00 starts false
 * through the field default, and A01 starts true because the constructor sets it to false XOR
 * true.
 */
package com.facebook.ads.redexgen.X;

public final class _09<T> {

    public final _03<T> A02;
    public boolean A00;
    public boolean A01;

    public _09(_03<T> holder) {
        final boolean z = false;

        this.A01 = z ^ true;
        this.A02 = holder;
    }

    public final _03<T> A00() {
        return this.A02;
    }

    public final void A01(boolean enabled) {
        this.A00 = enabled;
    }

    public final void A02(boolean visible) {
        this.A01 = visible;
    }

    public final boolean A03() {
        return this.A00;
    }

    public final boolean A04() {
        return this.A01;
    }
}
