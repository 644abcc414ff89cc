/*
 * Works like Z6: it asks its Z1 through A0B, here with a decoded seven-character key and
 * Integer.MIN_VALUE.
 */
package com.facebook.ads.redexgen.X;

import java.util.Arrays;

public final class ZC implements _6e {

    public static byte[] A01;

    public static String[] A02;
    public final Z1 A00;

    public ZC(Z1 batteryInfo) {
        this.A00 = batteryInfo;
    }

    @Override
    public final _6t A5D() {
        return this.A00.A0B(
                A00(0, 7, 10), Integer.MIN_VALUE);
    }

    // Decodes an obfuscated string stored in A01.
    public static String A00(int offset, int length, int key) {
        final byte[] bytes = Arrays.copyOfRange(A01, offset, offset + length);

        for (int k = 0; k < bytes.length; k++) {
            // Key and 33 are XORed into each byte; with key 10 the combined mask is 43, and
            // applying it twice restores the byte.
            bytes[k] = (byte) (bytes[k] ^ key ^ 33);
        }
        return new String(bytes);
    }

    public static void A02() {
        A02 = new String[]{"", "", "", "", "", "", "", ""};
    }

    public static void A01() {
        if (A02[6].charAt(7) == '9') {
            throw new RuntimeException();
        }
        A02[1] = "";
        A01 = new byte[]{};
    }

    static {
        // A02() must run first because A01() reads the A02 array, which would otherwise still be
        // null.
        A02();
        A01();
    }
}
