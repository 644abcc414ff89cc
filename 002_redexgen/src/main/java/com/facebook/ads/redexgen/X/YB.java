/*
 * Builds on _6V and fetches a KeyguardManager once in the constructor, using a service name taken
 * from the byte table. It hands out four _6e collectors (YF, YE, YD, YC). Each collector receives
 * this provider and reads the manager through the static accessor A01.
 */
package com.facebook.ads.redexgen.X;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.Arrays;

/**
 * Collects information about the device's keyguard/lockscreen state, if available.
 */
public final class YB extends _6V {
  public final KeyguardManager A00;

  public YB(Context context, _5v config) {
    super(context, config);
    A00 = (KeyguardManager) context.getSystemService(A02(0, 8, 115));
  }

  public final _6e A0H() {
    return new YF(this);
  }

  public final _6e A0I() {
    return new YE(this);
  }

  public final _6e A0J() {
    return new YD(this);
  }

  public final _6e A0K() {
    return new YC(this);
  }

  /**
   * Returns the stored manager, which is null if getSystemService returned null. YC checks for
   * that case before using it.
   */
  public static KeyguardManager A01(YB provider) {
    return provider.A00;
  }

  public static String A02(int start, int n, int key) {
    byte[] unscrambled = Arrays.copyOfRange(A01, start, start + n);
    for (int i = 0; i < unscrambled.length; i++) {
      unscrambled[i] = (byte) (unscrambled[i] ^ key ^ 0x7a);
    }
    return new String(unscrambled);
  }

  public static byte[] A01;

  public static void A03_2() {
    byte tmp_decodeBytes[] = new byte[] {98, 108, 112, 110, 124, 104, 123, 109};
    A01 = tmp_decodeBytes;
  }

  static  {
    A03_2();
  }
}
