/*
 * Reports whether the app may request package installs. It checks the API level first, then
 * whether the inspector's PackageManager is present, and then passes canRequestPackageInstalls to
 * the inspector's boolean result builder.
 */
package com.facebook.ads.redexgen.X;

import android.os.Build;

public final class Xt implements _6e {
    public static String[] A01;
    public final Xj A00;

    public Xt(Xj packageInspector) {
        this.A00 = packageInspector;
    }

    @Override
    public final _6t A5D() {
        // canRequestPackageInstalls appeared in API 26, so older devices get the _6p.A05 status
        // instead of a value.
        if (Build.VERSION.SDK_INT < 26) {
            return this.A00.A08(_6p.A05);
        }
        // A missing PackageManager gives the _6p.A07 status, the same one other collectors use
        // when their field is null.
        if (Xj.A04(this.A00) == null) {
            if (A01[6].charAt(31) == 'I') {
                throw new RuntimeException();
            }
            A01[7] = "UQ";
            A01[1] = "pz";
            return this.A00.A08(_6p.A07);
        }
        boolean canRequestPackageInstalls = Xj.A04(this.A00).canRequestPackageInstalls();
        if (A01[6].charAt(31) == 'I') {
            throw new RuntimeException();
        }
        A01[4] = "oajV";
        A01[3] = "LNpg";
        return this.A00.A0G(canRequestPackageInstalls);
    }

    public static void A00() {
        A01 = new String[]{"xnGY58SPKTQvUTuUOQGqzsGSrB8gmUGT", "Q6", "qSNkOupNFTYE094tIqGMw1e4jxrXNeJF", "dkBb", "kbp1", "0fsNOpc2u8OU7PdLSDyIbw09XOJ8fJwj", "hrKFGCIgOYuBUQbeVDOt2ONhdHAmAoOg", "dj"};
    }

    static {
        A00();
    }
}
