/*
 * Captures one textual address per IP family from an enumeration of InetAddress values. The map is
 * built once in the constructor and only read afterwards. AEM writes the map into a caller's JSON
 * object, AE0 gives a character-count size, and A82 compares two instances entry by entry.
 * Addresses that are neither IPv4 nor IPv6 are skipped. When several addresses share a family, the
 * last one enumerated overwrites the earlier ones under the same key.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Addresses for each IP stack (IPv4/IPv6).
 */
public final class Y4 implements _6l {
  public final Map<String, String> A00;

  public Y4(Enumeration<InetAddress> addresses) {
    this.A00 = A01(addresses);
  }

  /**
   * The Y5 argument is never read, so this builds exactly the same instance as the one-argument
   * form.
   */
  public Y4(Enumeration addresses, Y5 unused) {
    this(addresses);
  }

  public static Map<String, String> A01(Enumeration<InetAddress> addressEnum) {
    final Map<String, String> collectedAddr = new HashMap<>();

    while (addressEnum.hasMoreElements()) {
      final InetAddress address = addressEnum.nextElement();

      if (!(address instanceof Inet4Address) && !(address instanceof Inet6Address)) {
        continue;
      }

      String textAddress = address.getHostAddress();
      // The map key depends only on the family, which is why each map holds at most two entries.
      final String type = address instanceof Inet4Address ? A00(1, 2, 78)
          : A00(3, 2, 48);

      // cut the address off at the '%' separator
      if (textAddress.contains(A00(0, 1, 81))) {
        // Keeps only the text before the first '%', so a value like fe80::1%wlan0 is stored as
        // fe80::1.
        textAddress = textAddress.substring(0, textAddress.indexOf('%'));
      }
      collectedAddr.put(type, textAddress);
    }

    return collectedAddr;
  }

  @Override
  public final JSONObject AEM(Object key, JSONObject in) throws JSONException {
    return A02((String) key, in);
  }

  /**
   * Copies entries with non-empty keys and values into a fresh object and puts that object under
   * key in the caller's object. The same in object is changed and returned.
   */
  private final JSONObject A02(String key, JSONObject in) throws JSONException {
    JSONObject addrJson = new JSONObject();
    boolean shouldAdd = false;
    final Iterator<Map.Entry<String, String>> iterator = A00.entrySet().iterator();

    while (true) {
      final boolean hasNext = iterator.hasNext();

      // runtime check against the string table
      if (A02[4].charAt(27) != A02[5].charAt(27)) {
        throw new RuntimeException();
      }
      A02[0] = "M7mB2";
      A02[2] = "9twvd";
      if (!hasNext) {
        break;
      }
      final Map.Entry<String, String> entry = iterator.next();

      // in case something goes wrong, make sure we protect ourselves from null keys / values
      if (entry.getKey() != null && !entry.getKey().isEmpty() && entry.getValue() != null &&
          !entry.getValue().isEmpty()) {
        shouldAdd = true;
        addrJson.put(entry.getKey(), entry.getValue());
      }
    }
    // The nested object is attached only when at least one entry qualified, so an empty map leaves
    // in untouched and adds no key.
    if (shouldAdd) {
      in.put(key, addrJson);
    }
    return in;
  }

  @Override
    @SuppressLint("BadMethodUse-java.lang.String.length")
  public final int AE0() {
    int size = 0;

    for (Map.Entry<String, String> entry : A00.entrySet()) {
      size += entry.getKey().length() + entry.getValue().length();
    }
    return size;
  }

  /**
   * Casts o to Y4, so passing any other type throws ClassCastException. Equal sizes are checked
   * before the paired walk so the other iterator cannot run out. Because entries are compared in
   * the order each HashMap iterates, the two maps must yield matching entries at matching
   * positions.
   */
  @Override
  public final boolean A82(Object o) {
    final Y4 other = (Y4) o;

    if (A00 == null || other.A00 == null) {
      return A00 == null && other.A00 == null;
    }
    if (A00.size() != other.A00.size()) {
      return false;
    }
    for (Iterator<Map.Entry<String, String>> myItr = A00.entrySet().iterator(),
         otherItr = other.A00.entrySet().iterator(); myItr.hasNext();) {
      final Map.Entry<String, String> myNext = myItr.next();
      final Map.Entry<String, String> otherNext = otherItr.next();

      if (myNext == null || otherNext == null) {
        return myNext == null && otherNext == null;
      }
      // A null key or value on this side skips that comparison, so it is treated as matching
      // whatever the other side holds.
      if (myNext.getKey() != null && !myNext.getKey().equals(otherNext.getKey())) {
        return false;
      }
      if (A02[3].length() == A02[6].length()) {
        throw new RuntimeException();
      }
      A02[0] = "P4A5H";
      A02[2] = "lQzh9";
      if (myNext.getValue() != null && !myNext.getValue().equals(otherNext.getValue())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Copies n bytes of A01 starting at start and XORs each with key and 0x3b. The string-table
   * check runs on every pass, including the final one that exits the loop.
   */
  public static String A00(int start, int n, int key) {
    byte[] unscrambled = Arrays.copyOfRange(A01, start, start + n);
    int i = 0;

    while (true) {
      if (A02[3].length() == A02[6].length()) {
        throw new RuntimeException();
      }
      A02[7] = "v";
      A02[1] = "7";
      if (i >= unscrambled.length) {
        break;
      }
      unscrambled[i] = (byte) (unscrambled[i] ^ key ^ 0x3b);
      i++;
    }
    return new String(unscrambled);
  }

  public static byte[] A01;
  public static String[] A02;

  public static void A04() {
    String tmp_stringTable[] = new String[8];
    tmp_stringTable[0] = "miaT3";
    tmp_stringTable[1] = "3";
    tmp_stringTable[2] = "lMEqG";
    tmp_stringTable[3] = "DrLN0wpyisYD5Hhag";
    tmp_stringTable[4] = "azvxc4Wb51Rz23ZA7CDTdZiENomqfRSZ";
    tmp_stringTable[5] = "IaBiIsuZ5HgkvXbWYbSaTpGZ7HpqfzjK";
    tmp_stringTable[6] = "";
    tmp_stringTable[7] = "R";
    A02 = tmp_stringTable;
  }

  public static void A03() {
    byte tmp_decodeBytes[] = new byte[] {79, 3, 65, 125, 61};
    A01 = tmp_decodeBytes;
  }

  static  {
    A04();
    A03();
  }
}
