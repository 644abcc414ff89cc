/*
 * Reads service names from the wrapped Xj, keeps at most the count given by Xj.A05(...).A0V(),
 * sorts them and hands the list to Xj.A0F. When Xj.A0C yields null, it returns Xj.A08 with
 * _6p.A07.
 */
package com.facebook.ads.redexgen.X;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sorted list of service names, capped at a maximum count.
 */
public final class Y2 implements _6e {
  public final Xj A00;

  public Y2(Xj packageInfo) {
    this.A00 = packageInfo;
  }

  @Override
  public final _6t A5D() {
    if (Xj.A0C(A00) != null) {
      final List<String> serviceNames = new ArrayList<>();
      // The cap is applied before sorting. With 5 services and a limit of 3, the first three in
      // array order are kept and then sorted, and later names are dropped even if they would sort
      // first.
      final int numServices = Math.min(Xj.A0C(A00).length,
          Xj.A05(A00).A0V());

      for (int i = 0; i < numServices; i++) {
        serviceNames.add(Xj.A0C(A00)[i].name);
      }
      Collections.sort(serviceNames);
      // runtime check against the string table
      if (A01[6].length() == 5) {
        throw new RuntimeException();
      }
      A01[4] = "9qLWvoFSIIlkpa1gs586";
      A01[7] = "Sh2";
      return A00.A0F(serviceNames);
    }
    return A00.A08(_6p.A07);
  }

  public static String[] A01;

  public static void A00() {
    String tmp_stringTable[] = new String[8];
    tmp_stringTable[0] = "wMaHYMiScJGSNauLFJqVnLIvVoZfZLRT";
    tmp_stringTable[1] = "FDDeHhn1JGSNjTowWXsAJbueQNkr1P68";
    tmp_stringTable[2] = "P1XCZvgB0VbCeHKuZDt1gE2ORSyhNozk";
    tmp_stringTable[3] = "ew43FRZmm3XTwXnA";
    tmp_stringTable[4] = "p1j6722zEiYAgg8XetNy";
    tmp_stringTable[5] = "r5X1ujNmahhaZ0";
    tmp_stringTable[6] = "z7EcAIw0ypiGC1fhA1G7xgVBSUjOMOHy";
    tmp_stringTable[7] = "zOI";
    A01 = tmp_stringTable;
  }

  static  {
    A00();
  }
}
