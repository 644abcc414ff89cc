/*
 * Asks its Z1 for one value through A0B, passing a decoded six-character key and
 * Integer.MIN_VALUE. Each call of A5D decodes the key again and calls A0B again.
 */
package com.facebook.ads.redexgen.X;

import java.util.Arrays;

public final class Z6 implements _6e {

    public static byte[] A01;

    public static String[] A02;
    public final Z1 A00;

    public Z6(Z1 batteryInfo) {
        this.A00 = batteryInfo;
    }

    @Override
    public final _6t A5D() {
        return this.A00.A0B(
                A00(0, 6, 62), Integer.MIN_VALUE);
    }

    // Decodes an obfuscated string stored in A01.
    public static String A00(int offset, int length, int key) {
        // Each byte of the slice is lowered by key plus 53; with key 62 that is 115 per byte,
        // wrapping within a byte.
        final byte[] bytes = Arrays.copyOfRange(A01, offset, offset + length);

        for (int k = 0; k < bytes.length; k++) {
            final byte decoded = (byte) (bytes[k] - key - 53);

            if (A02[4].length() != 18) {
                throw new RuntimeException();
            }
            A02[0] = "";
            A02[6] = "";
            bytes[k] = decoded;
        }
        return new String(bytes);
    }

    public static void A02() {
        A02 = new String[]{"", "", "", "", "", "", "", ""};
    }

    public static void A01() {
        A01 = new byte[]{};
    }

    static {
        A02();
        A01();
    }
}
