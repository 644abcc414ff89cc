/*
 * Builds one value from the names of every service that Xj.A0C reports for the wrapped Xj. It
 * joins the names in array order with a separator string between them. It then converts the joined
 * text to bytes using an encoding name taken from the byte table, passes the bytes with _71.A05 to
 * _72.A08, and wraps the result with Xj.A09. When Xj.A0C yields null, it returns Xj.A08 with
 * _6p.A07 instead.
 */
package com.facebook.ads.redexgen.X;

import android.content.pm.ServiceInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Hashed digest over all service names.
 */
public final class Y0 implements _6e {
  public final Xj A00;

  public Y0(Xj packageInfo) {
    this.A00 = packageInfo;
  }

  @Override
  public final _6t A5D()
      throws UnsupportedEncodingException, NoSuchAlgorithmException {
    if (Xj.A0C(A00) != null) {
      final StringBuilder builder = new StringBuilder();

      for (int i = 0; i < Xj.A0C(A00).length; i++) {
        final ServiceInfo info = Xj.A0C(A00)[i];

        // runtime check against the string table
        if (A02[2].charAt(30) != 56) {
          throw new RuntimeException();
        }
        A02[6] = "0BFK8ECmLJwnIPbeYl1qrY9k";
        builder.append(info.name);
        // The separator goes only between names, so three services a, b and c produce a, sep, b,
        // sep, c, with two separators and none at the end.
        if (i != Xj.A0C(A00).length - 1) {
          builder.append(A00(0, 1, 109));
        }
      }
      return A00.A09(_72.A08(builder.toString()
          .getBytes(A00(1, 5, 36)), _71.A05));
    }
    return A00.A08(_6p.A07);
  }

  /**
   * Copies n bytes of A01 starting at start and XORs each one with key and 0x76. Because it works
   * on a copy, the shared table stays unchanged across calls.
   */
  public static String A00(int start, int n, int key) {
    byte[] unscrambled = Arrays.copyOfRange(A01, start, start + n);
    for (int i = 0; i < unscrambled.length; i++) {
      unscrambled[i] = (byte) (unscrambled[i] ^ key ^ 0x76);
    }
    return new String(unscrambled);
  }

  public static byte[] A01;
  public static String[] A02;

  public static void A02() {
    String tmp_stringTable[] = new String[8];
    tmp_stringTable[0] = "W";
    tmp_stringTable[1] = "jUEsXayB0Y528hhDekqv0w0CueZWHslj";
    tmp_stringTable[2] = "VBYqvuduRxexF9aDNkjDX7fLseUxTx8Z";
    tmp_stringTable[3] = "jilb5iHXNo7s";
    tmp_stringTable[4] = "tpBtiCeCobP7";
    tmp_stringTable[5] = "IgLfuqxcgYFzbccqYbXnWgDnVOy2ZH1H";
    tmp_stringTable[6] = "SIeggJcM3a394qtIqkedG2II";
    tmp_stringTable[7] = "4wzoiOWktgCxX8uTVMMU1";
    A02 = tmp_stringTable;
  }

  public static void A01() {
    byte tmp_decodeBytes[] = new byte[] {17, 7, 6, 20, 127, 106};
    A01 = tmp_decodeBytes;
  }

  static  {
    A02();
    A01();
  }
}
