/*
 * Looks up id 10005 through ZM's A06 source and wraps a non-null result with A09; a null result
 * gives the A07 status. Unlike Za, no state check comes first.
 */
package com.facebook.ads.redexgen.X;

public final class Zb implements _6e {

    public static String[] A01;
    public final ZM A00;

    public Zb(ZM owner) {
        this.A00 = owner;
    }

    @Override
    public final _6t A5D() throws Exception {
        final String token = ZM.A06(this.A00).A06(10005);

        if (token != null) {
            if (A01[7].charAt(30) == 'Z') {
                throw new RuntimeException();
            }
            A01[2] = "";
            A01[1] = "";
            return this.A00.A09(token);
        }
        return this.A00.A08(_6p.A07);
    }

    public static void A00() {
        A01 = new String[]{"", "", "", "", "", "", "", ""};
    }

    static {
        A00();
    }
}
