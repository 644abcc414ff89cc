/*
 * Reports the app's version name. It returns the _6p.A07 status when the Xj inspector has no
 * package info, and otherwise passes versionName to A09 as is.
 */
package com.facebook.ads.redexgen.X;

public final class Xp implements _6e {
    public static String[] A01;
    public final Xj A00;

    public Xp(Xj packageInspector) {
        this.A00 = packageInspector;
    }

    @Override
    public final _6t A5D() {
        if (Xj.A03(this.A00) == null) {
            return this.A00.A08(_6p.A07);
        }
        Xj packageInspector = this.A00;
        String versionName = Xj.A03(packageInspector).versionName;
        if (A01[7].length() != 3) {
            throw new RuntimeException();
        }
        A01[7] = "2w5";
        // versionName can be null if the manifest sets none, and it is handed on without a check.
        return packageInspector.A09(versionName);
    }

    public static void A00() {
        A01 = new String[]{"RugiOdWnuQ6XykZSqa8C7rqJlbU8GqlA", "27Bicy6dPeDXsvAMpCI4phuXqFq0DUWc", "qXS3UgTnPN4VtAkDNkJAjMI3WQxowuyQ", "X6sSgI9bb2bXkks8QeccRFzHbd5APtoz", "irr4H3GyfEou6fKsTah1jxgLEP7thJ1r", "Tb", "rAVOrnkW8RnxkqeDOGQambvet6w5mExW", "8vF"};
    }

    static {
        A00();
    }
}
