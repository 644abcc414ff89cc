/*
 * Takes a snapshot of a file at construction: its modification time in milliseconds, its length
 * and a bit mask of type flags. AEM writes these three values under three short keys as a nested
 * JSON object. AE0 gives a fixed-size estimate, and A82 compares the path and all three values. A
 * null file gives zero for every value.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents some stats about a file on disk.
 * <p></p>
 * NB: this does not collect any UNIX-specific information.
 */
public final class YK implements _6l {
  @Nullable
  public final File A03;
  // note that all timestamps are in millis, _not_ nanos or seconds!
  public final long A01;
  public final long A02;
  public final int A00;

  public YK(@Nullable File file) {
    this.A03 = file;
    // For a path that does not exist, File.lastModified and File.length both return 0, the same
    // values stored for a null file.
    A01 = file != null ? file.lastModified() : 0L;
    A02 = file != null ? file.length() : 0L;
    A00 = A00(file);
  }

  /**
   * The flag bits are 1 for a regular file, 2 for a directory, 4 for an absolute path and 8 for a
   * hidden file. An existing, absolute, hidden regular file gives 1|4|8 = 13. A missing or null
   * file gives 0 even when its path is absolute.
   */
  public static int A00(@Nullable File file) {
    if (file == null || !file.exists()) {
      return 0;
    }

    int flags = 0;

    if (file.isFile()) {
      flags |= 1;
    }
    if (file.isDirectory()) {
      flags |= 2;
    }
    if (file.isAbsolute()) {
      flags |= 4;
    }
    if (file.isHidden()) {
      flags |= 8;
    }
    return flags;
  }

  @Override
  public final JSONObject AEM(Object key, JSONObject in) throws JSONException {
    return A02((String) key, in);
  }

  /**
   * Puts the nested object under key in the caller's object, replacing any value already stored
   * there, and returns that same object.
   */
  private final JSONObject A02(String key, JSONObject in) throws JSONException {
    JSONObject fileOb = new JSONObject();

    fileOb.put(A01(0, 3, 35), A00);
    fileOb.put(A01(3, 3, 45), A02);
    fileOb.put(A01(6, 3, 45), A01);
    in.put(key, fileOb);
    return in;
  }

  /**
   * Casts o to YK. A null file on either side makes the result false, so two null-file snapshots
   * never compare equal, not even to each other.
   */
  @SuppressLint("BadMethodUse-java.io.File.getAbsolutePath")
  @Override
  public final boolean A82(Object o) {
    final YK other = (YK) o;

    return A03 != null && other.A03 != null &&
        A03.getAbsolutePath().equals(other.A03.getAbsolutePath()) &&
        A00 == other.A00 && A02 == other.A02 &&
        A01 == other.A01;
  }

  @Override
    public final int AE0() {
    // four bytes for the single integer, and 16 bytes for the two longs
    int size = 4 + 16 + A01(0, 3, 35).getBytes().length;

    // The key strings are decoded again on each call, so each byte length is recomputed every
    // time.
    size = size + A01(3, 3, 45).getBytes().length;
    size = size + A01(6, 3, 45).getBytes().length;
    return size;
  }

  public static String A01(int start, int n, int key) {
    byte[] unscrambled = Arrays.copyOfRange(A04, start, start + n);
    for (int i = 0; i < unscrambled.length; i++) {
      unscrambled[i] = (byte) (unscrambled[i] ^ key ^ 0x1c);
    }
    return new String(unscrambled);
  }

  public static byte[] A04;

  public static void A03() {
    byte tmp_decodeBytes[] = new byte[] {94, 75, 75, 93, 84, 95, 93, 92, 69};
    A04 = tmp_decodeBytes;
  }

  static  {
    A03();
  }
}
