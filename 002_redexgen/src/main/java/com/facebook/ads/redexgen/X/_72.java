/*
 * Helpers for hex-encoded digests and null-safe string comparison.
 */
package com.facebook.ads.redexgen.X;

import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class _72 {
    /**
     * The digest of the bytes, in lower-case hex.
     */
    public static String A08(byte[] bytes, _71 algorithm) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm.A00).digest(bytes)) {
            // Each byte gives exactly two lower-case hex digits, for example byte -1 gives ff, so
            // a SHA-256 digest yields 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Null-safe string equality.
     */
    public static boolean A0G(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equals(b);
    }
}
