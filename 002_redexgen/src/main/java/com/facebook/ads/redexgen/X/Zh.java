/*
 * Gathers device configuration values through ActivityManager. The constructor resolves the
 * manager and, only when it is present, its ConfigurationInfo. Each factory from A0H to A0R hands
 * this instance to a _6e collector. Collectors such as Zn reach the stored objects through the
 * static accessors A01, A02 and A03, and they must handle a null ConfigurationInfo.
 */
package com.facebook.ads.redexgen.X;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class Zh extends _6V {

    public static byte[] A04;

    public static String[] A05;
    public final ActivityManager A02;

    /**
     * Stays null when getSystemService returned no ActivityManager, because it is only ever read
     * from that manager.
     */
    @Nullable
    public ConfigurationInfo A00;
    public final Context A03;
    public final ActivityManager.RunningAppProcessInfo A01;

    public Zh(Context context, _5v sessionConfig) {
        super(context, sessionConfig);

        this.A03 = context;
        this.A02 = (ActivityManager) this.A03.getSystemService(
                A04(0, 8, 74));
        if (this.A02 != null) {
            this.A00 =
                    this.A02.getDeviceConfigurationInfo();
        }
        // A freshly constructed instance that nothing here fills in; collectors reach it through
        // A01(Zh).
        this.A01 = new ActivityManager.RunningAppProcessInfo();
    }

    public static ActivityManager.RunningAppProcessInfo A01(Zh provider) {
        return provider.A01;
    }

    public static ActivityManager A02(Zh provider) {
        return provider.A02;
    }

    /**
     * These accessors return the stored objects as they are, so this one may return null and A02
     * may as well.
     */
    public static ConfigurationInfo A03(Zh provider) {
        return provider.A00;
    }

    public final _6e A0H() {
        return new Zk(this);
    }

    public final _6e A0I() {
        return new Zj(this);
    }

    public final _6e A0J() {
        return new Zo(this);
    }

    public final _6e A0K() {
        return new Zn(this);
    }

    public final _6e A0L() {
        return new Zm(this);
    }

    public final _6e A0M() {
        return new Zp(this);
    }

    public final _6e A0N() {
        return new Zl(this);
    }

    public final _6e A0O() {
        return new Zq(this);
    }

    public final _6e A0P() {
        return new Zi(this);
    }

    public final _6e A0Q() {
        return new Zs(this);
    }

    public final _6e A0R() {
        return new Zr(this);
    }

    // Decodes an obfuscated string stored in A04.
    public static String A04(int offset, int length, int key) {
        final byte[] bytes = Arrays.copyOfRange(A04, offset, offset + length);

        for (int k = 0; k < bytes.length; k++) {
            // Each byte is lowered by key and then by 26; with key 74 that is 100 in all, wrapping
            // within a byte.
            final int shifted = bytes[k] - key;

            if (A05[7].length() != 6) {
                throw new RuntimeException();
            }
            A05[3] = "";
            A05[1] = "";
            bytes[k] = (byte) (shifted - 26);
        }
        return new String(bytes);
    }

    public static void A05() {
        A04 = new byte[]{};
    }

    public static void A06() {
        A05 = new String[]{"", "", "", "", "", "", "", ""};
    }

    static {
        A06();
        A05();
    }
}
