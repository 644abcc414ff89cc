/*
 * Gives ZM a token-backed value. When ZM's A03 state reports _6i.A0I, it returns the A04 status.
 * Otherwise it looks up id 10010 and wraps the string with A09, or returns A07 when the lookup
 * gives null.
 */
package com.facebook.ads.redexgen.X;

public final class Za implements _6e {

    public static String[] A01;
    public final ZM A00;

    public Za(ZM owner) {
        this.A00 = owner;
    }

    @Override
    public final _6t A5D() throws Throwable {
        if (ZM.A03(this.A00).A0b() == _6i.A0I) {
            if (A01[1].length() == A01[5].length()) {
                throw new RuntimeException();
            }
            A01[7] = "";
            return this.A00.A08(_6p.A04);
        }

        final String token = ZM.A06(this.A00).A06(10010);

        return token != null ? this.A00.A09(token) :
            this.A00.A08(_6p.A07);
    }

    public static void A00() {
        A01 = new String[]{"", "", "", "", "", "", "", ""};
    }

    static {
        A00();
    }
}
