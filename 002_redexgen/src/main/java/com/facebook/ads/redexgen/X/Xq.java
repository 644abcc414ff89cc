/*
 * Reports the app's version code. A failed package lookup gives the _6p.A07 status, API 28 and
 * above use the long code, and older devices use the int field.
 */
package com.facebook.ads.redexgen.X;

import android.os.Build;

public final class Xq implements _6e {
    public static String[] A01;
    public final Xj A00;

    public Xq(Xj packageInspector) {
        this.A00 = packageInspector;
    }

    @Override
    public final _6t A5D() {
        if (Xj.A03(this.A00) == null) {
            return this.A00.A08(_6p.A07);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // getLongVersionCode exists only from API 28 and includes the major version bits, so
            // it goes through the long-taking A07.
            return this.A00.A07(Xj.A03(this.A00).getLongVersionCode());
        }
        Xj packageInspector = this.A00;
        int versionCode = Xj.A03(packageInspector).versionCode;
        if (A01[0].charAt(2) != 'I') {
            throw new RuntimeException();
        }
        A01[7] = "8gELYHm4kZvYwNGsg6RJTqIBY";
        // Below API 28 the int versionCode is read and sent through A05, the int variant.
        return packageInspector.A05(versionCode);
    }

    public static void A00() {
        A01 = new String[]{"tKI6D8qUdCVVJcV7rLEf7lxOwTClNvxY", "j1gwUMzBz6MuXEu6MO3D", "cRLSOVbubd5oIrVnAy4PJKjjqu34jka9", "RYLGGUlP6p2S2CB4q8SHtBiFcneSK20p", "h0i", "Dogi4KxEgFhZ1pgWlb", "YJq7oGdyIApp6StMBEbEWqSNEtAtz6B2", "tgMh8h7XBPbEXkmY"};
    }

    static {
        A00();
    }
}
