/*
 * Reports whether the keyguard is secure. Below API 16 it returns YB.A08 with _6p.A05. Without a
 * manager it returns A08 with _6p.A07. Otherwise it passes the isKeyguardSecure result to A0G.
 */
package com.facebook.ads.redexgen.X;

import android.os.Build;

public final class YC implements _6e {
  public final YB A00;

  public YC(YB keyguardProvider) {
    this.A00 = keyguardProvider;
  }

  @Override
  public final _6t A5D() {
    // isKeyguardSecure exists only from API 16, so older devices return here before the manager is
    // touched.
    if (Build.VERSION.SDK_INT < 16) {
      return A00.A08(_6p.A05);
    }
    if (YB.A01(A00) == null) {
      // runtime check against the string table
      if (A01[7].charAt(7) == A01[1].charAt(7)) {
        throw new RuntimeException();
      }
      A01[6] = "P57bVyTvAFh2sE6LifaQEmWnIU5nfNzL";
      return A00.A08(_6p.A07);
    }
    // This second table check runs only on the path that queries the manager. It tests a different
    // string from the one checked on the null-manager path.
    if (A01[3].charAt(5) != 'f') {
      throw new RuntimeException();
    }
    A01[6] = "kLR6UpFQAsje5c3IkzQHz7FnC1GKBKyv";
    return A00.A0G(
        YB.A01(A00).isKeyguardSecure());
  }

  public static String[] A01;

  public static void A00() {
    String tmp_stringTable[] = new String[8];
    tmp_stringTable[0] = "xd6TMkflknBzBaLD0SNlr2xk28hjaNrs";
    tmp_stringTable[1] = "k0GeZbWD9dddMvQhmJcMEYOQJs4xq7HU";
    tmp_stringTable[2] = "VHjptirk8UUdlbfv0wxhLkc71";
    tmp_stringTable[3] = "LYB4dfUqAA9nVzSA3Uknk1H1fHAZBM7w";
    tmp_stringTable[4] = "jxk5g0zPRSs27TiYCDqNmo7BQpfTKhE7";
    tmp_stringTable[5] = "aHRD5XVXab7";
    tmp_stringTable[6] = "RYPYKAYbAspumgB40HF6LbwTqHrb0KNX";
    tmp_stringTable[7] = "6x4W7hpePiLsGXUAp5LLg9h5kfpKNIV2";
    A01 = tmp_stringTable;
  }

  static  {
    A00();
  }
}
