/*
 * Returns the device's security patch string through YV.A09 on API 23 and later. On older versions
 * it returns YV.A08 with _6p.A05 instead.
 */
package com.facebook.ads.redexgen.X;

import android.os.Build;

public final class Yg implements _6e {
  public final YV A00;

  public Yg(YV provider) {
    this.A00 = provider;
  }

  @Override
  public final _6t A5D() {
    // Build.VERSION.SECURITY_PATCH exists only from API 23, so older versions must return before
    // reading it.
    if (Build.VERSION.SDK_INT < 23) {
      // runtime check against the string table
      if (A01[4].length() == 32) {
        throw new RuntimeException();
      }
      A01[1] = "q4HaTS1UDnccHCItVreS2O4fjT3BUkxr";
      A01[7] = "wxbkdqV2zQMYQC3RNbEohU1Ek9mk0eXi";
      return A00.A08(_6p.A05);
    }
    final String securityPatch = Build.VERSION.SECURITY_PATCH;

    // Both branches below return A09 with the same patch string. They differ only in which strings
    // they write into the table.
    if (A01[4].length() != 32) {
      A01[1] = "Cy9DrRq4wpeRjC0Bv79lbEwakBzN4ckK";
      A01[7] = "6ikYqwUpRyGpqC8gPSVs1GsAyZM2kv67";
      return A00.A09(securityPatch);
    }
    A01[1] = "W4oBxCGVpsaoAC2uOnQibN0gzS16WkpC";
    A01[7] = "exKPBLPGT4EqaC5fFZwEwZMu0uD2ZXay";
    return A00.A09(securityPatch);
  }

  public static String[] A01;

  public static void A00() {
    String tmp_stringTable[] = new String[8];
    tmp_stringTable[0] = "p7EC3c";
    tmp_stringTable[1] = "jbtDKaD5Z7FZmCA8Tyb5bjoDZPB3XIY2";
    tmp_stringTable[2] = "gN4blZSWnP43Fk7Om0YrdYcMBIIpHO4a";
    tmp_stringTable[3] = "p0qtB1emiU6G765EASM1OcWT08y3XCXA";
    tmp_stringTable[4] = "1ZqWuUd0TpRNae4xVM11T";
    tmp_stringTable[5] = "02wbSACfGk6TkagGqbGrcxSS0Fw2WWgU";
    tmp_stringTable[6] = "fPt64i0CtkQgLYinnBq5DKF8M62XpLYl";
    tmp_stringTable[7] = "FfZyk9C2HodGPCodKMa1dI5zFJjfsLSN";
    A01 = tmp_stringTable;
  }

  static  {
    A00();
  }
}
