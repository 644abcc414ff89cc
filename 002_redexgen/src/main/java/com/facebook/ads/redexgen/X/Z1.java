/*
 * Reads battery values through the platform BatteryManager, which the constructor looks up once.
 * Each factory from A0H to A0T returns a fresh _6e collector bound to this instance; for example
 * Z6 reads through the inherited A0B. A0U and A0V check in the same order: API level first, then a
 * missing manager, then the read. So every path returns a _6t, even when nothing can be read.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public final class Z1 extends _6V {

    public static byte[] A01;

    public static String[] A02;
    public final BatteryManager A00;

    public Z1(Context context, _5v sessionConfig) {
        super(context, sessionConfig);

        // getSystemService can return null, so A00 may be null; A0U and A0V check for this before
        // any read.
        this.A00 =
                (BatteryManager) context.getSystemService(A01(1, 14, 32));
    }

    public final _6e A0H() {
        return new Z9(this);
    }

    public final _6e A0I() {
        return new Z3(this);
    }

    public final _6e A0J() {
        // Two decoded one-character keys map to the ints 2 and 3, and Z4 receives the map along
        // with this instance.
        final HashMap statuses = new HashMap<>();

        statuses.put(A01(21, 1, 28), 2);
        statuses.put(A01(0, 1, 56), 3);
        return new Z4(this, statuses);
    }

    public final _6e A0K() {
        // Like A0J, but both keys and values are decoded strings, and the map goes to ZE.
        final HashMap technologies = new HashMap<>();

        technologies.put(A01(15, 1, 72), A01(16, 5, 73));
        technologies.put(A01(22, 1, 13), A01(23, 5, 73));
        return new ZE(this, technologies);
    }

    public final _6e A0L() {
        return new Z6(this);
    }

    public final _6e A0M() {
        return new ZB(this);
    }

    public final _6e A0N() {
        return new Z8(this);
    }

    public final _6e A0O() {
        return new Z2(this);
    }

    public final _6e A0P() {
        return new ZA(this);
    }

    public final _6e A0Q() {
        return new ZD(this);
    }

    public final _6e A0R() {
        return new Z7(this);
    }

    public final _6e A0S() {
        return new ZC(this);
    }

    public final _6e A0T() {
        return new Z5(this);
    }

    public final _6t A0U(int propertyId) {
        // BatteryManager.getIntProperty exists only from API 21, so older devices get the A05
        // status instead of a value.
        if (Build.VERSION.SDK_INT < 21) {
            return A08(_6p.A05);
        }

        // A null manager left by the constructor yields the A07 status rather than a read.
        if (this.A00 == null) {
            return A08(_6p.A07);
        }

        final int value = this.A00.getIntProperty(propertyId);

        if (A02[4].length() == 2) {
            throw new RuntimeException();
        }
        A02[5] = "";
        A02[3] = "";

        return A05(value);
    }

    @SuppressLint("Nullable Dereference")
    public final _6t A0V(HashMap<String, Integer>
            propertyIds) {
        if (Build.VERSION.SDK_INT < 21) {
            return A08(_6p.A05);
        }

        if (this.A00 == null) {
            return A08(_6p.A07);
        }

        // Each key keeps its name and gets the int read for its property id; an empty input map
        // gives an empty map to A0D.
        final Set<String> keys = propertyIds.keySet();
        final HashMap<String, Integer> values = new HashMap<>();

        for (String key : keys) {
            values.put(key, this.A00.getIntProperty(
                    propertyIds.get(key)));
        }

        return A0D(values);
    }

    // Decodes an obfuscated string stored in A01.
    public static String A01(int offset, int length, int key) {
        // Copies length bytes starting at offset and lowers each by key plus 27, wrapping within a
        // byte; with key 32 every byte drops by 59.
        final byte[] bytes = Arrays.copyOfRange(A01, offset, offset + length);

        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = (byte) (bytes[k] - key - 27);
        }
        return new String(bytes);
    }

    public static void A02() {
        A01 = new byte[]{};
    }

    public static void A03_2() {
        A02 = new String[]{"", "", "", "", "", "", "", ""};
    }

    static {
        A03_2();
        A02();
    }
}
