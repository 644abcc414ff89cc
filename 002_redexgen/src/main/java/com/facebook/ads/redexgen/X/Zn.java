/*
 * Reports the keyboard type required by Zh's ConfigurationInfo, wrapped with A05. When Zh holds no
 * ConfigurationInfo, it returns the A07 status instead.
 */
package com.facebook.ads.redexgen.X;

public final class Zn implements _6e {

    public static String[] A01;
    public final Zh A00;

    public Zn(Zh activityInfo) {
        this.A00 = activityInfo;
    }

    @Override
    public final _6t A5D() {
        if (Zh.A03(this.A00) == null) {
            return this.A00.A08(_6p.A07);
        }
        if (A01[4].length() == A01[5].length()) {
            throw new RuntimeException();
        }
        A01[4] = "";
        A01[5] = "";
        return this.A00.A05(
                Zh.A03(this.A00).reqKeyboardType);
    }

    public static void A00() {
        A01 = new String[]{"", "", "", "", "", "", "", ""};
    }

    static {
        A00();
    }
}
