/*
 * Takes a snapshot of a BluetoothDevice at construction: its name, bond state, type, device class,
 * major class and a service-bit mask. AEL writes these six values as a flat JSON object under
 * short keys from the byte table. A82 compares them field by field, and AE0 estimates the size.
 * The static initializer builds the string table before the byte table, because A02 checks the
 * string table before storing the bytes.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class Yx implements _6k {
  public final String A05;
  public final int A03;
  public final int A04;
  public final int A00;
  public final int A01;
  public final int A02;

  @SuppressLint("MissingPermission")
  public Yx(BluetoothDevice device) {
    this.A05 = device.getName();
    this.A03 = device.getBondState();
    // getType exists only from API 18, so older devices store -1 as the type.
    if (Build.VERSION.SDK_INT >= 18) {
      this.A04 = device.getType();
    } else {
      this.A04 = -1;
    }
    this.A00 = device.getBluetoothClass().getDeviceClass();
    this.A01 = device.getBluetoothClass().getMajorDeviceClass();
    this.A02 = A00(device.getBluetoothClass());
  }

  /**
   * Probes bits 0 to 30 one at a time and sets each bit that hasService reports; bit 31 is never
   * probed. For example, if only bits 19 and 21 are reported, the result is 524288 + 2097152 =
   * 2621440.
   */
  public static int A00(BluetoothClass btClass) {
    int serviceBits = 0;

    for (int i = 0; i < 31; i++) {
      int flag = 1 << i;

      if (btClass.hasService(flag)) {
        serviceBits |= flag;
      }
    }
    return serviceBits;
  }

  @Override
  public final JSONObject AEL() throws JSONException {
    JSONObject out = new JSONObject();

    out.put(A01(5, 1, 77), A05);
    out.put(A01(8, 2, 11), A03);
    out.put(A01(10, 1, 126), A04);
    out.put(A01(0, 2, 125), A00);
    out.put(A01(2, 3, 111), A01);
    out.put(A01(6, 2, 111), A02);
    return out;
  }

  @Override
  public final boolean A82(Object o) {
    final Yx other = (Yx) o;

    // Casts o to Yx. The name is compared null-safely, so two null names match. The remaining
    // fields are compared by value only after the name and bond state agree.
    if ((A05 == null ? other.A05 == null : A05.equals(other.A05)) &&
        A03 == other.A03) {
      // runtime check against the string table
      if (A07[4].length() == 17) {
        throw new RuntimeException();
      }
      A07[2] = "p5FHyQ31YpBcXIwOlVQeEaZR69cbrqfq";
      return A04 == other.A04 &&
          A00 == other.A00 && A01 == other.A01 &&
          A02 == other.A02;
    }
    return false;
  }

  @Override
  @SuppressLint("BadMethodUse-java.lang.String.length")
  public final int AE0() {
    // A null name counts as 0, and then its key is not counted either. Each of the five integer
    // fields counts 4 plus the length of its key.
    final int nameSize;
    
    if (A05 != null) {
      nameSize = A05.length() + A01(5, 1, 77).length();
    } else {
      nameSize = 0;
    }
    return nameSize + 4 + A01(8, 2, 11).length() +
        4 + A01(10, 1, 126).length() + 4 + A01(0, 2, 125).length() +
        4 + A01(2, 3, 111).length() + 4 + A01(6, 2, 111).length();
  }

  /**
   * Copies n bytes of A06 starting at start and XORs each with key and 0x35. The table check runs
   * on every pass, including the exit pass.
   */
  public static String A01(int start, int n, int key) {
    byte[] unscrambled = Arrays.copyOfRange(A06, start, start + n);
    int i = 0;

    while (true) {
      if (A07[4].length() == 17) {
        throw new RuntimeException();
      }
      A07[2] = "3d1Wqd5ix26dbiKXWdl1f2421xHyj0eB";
      if (i >= unscrambled.length) {
        break;
      }
      unscrambled[i] = (byte) (unscrambled[i] ^ key ^ 0x35);
      i++;
    }
    return new String(unscrambled);
  }

  public static byte[] A06;
  public static String[] A07;

  public static void A03() {
    String tmp_stringTable[] = new String[8];
    tmp_stringTable[0] = "xc3uenymGUwrs1EFUA3nkKHXBPPmzi0n";
    tmp_stringTable[1] = "LgEgF4REPjY66XV5yqNKXvbOBT";
    tmp_stringTable[2] = "ref9jtvBnbb2Hn1HyKbLwlqE7BTJaZA3";
    tmp_stringTable[3] = "Ray3mM4D64pdoCWqlTAl5RvyuL";
    tmp_stringTable[4] = "";
    tmp_stringTable[5] = "PNfxjWup5EH51mO6cS5xRMsW5Srn3OVV";
    tmp_stringTable[6] = "0Ctsr1uVqlpsU7b";
    tmp_stringTable[7] = "qDOiMaUSN3WHoAt";
    A07 = tmp_stringTable;
  }

  public static void A02() {
    byte tmp_decodeBytes[] = new byte[] {44, 43, 55, 62, 57, 22, 41, 63, 77, 74, 63};
    // If these two table strings differ in length, the RuntimeException is thrown during static
    // initialization, before A06 is assigned.
    if (A07[3].length() != A07[1].length()) {
      throw new RuntimeException();
    }
    A07[4] = "22RcDjYIB5iRyb4Ww144eayJwVXl";
    A06 = tmp_decodeBytes;
  }

  static  {
    A03();
    A02();
  }
}
