/*
 * Collects details about the running app's own package: package info with permissions, declared
 * activities, declared services and requested permissions. All of them are read once in the
 * constructor. Each lookup catches NameNotFoundException, logs it under the class's simple name
 * and leaves that field null. Static accessors expose the fields to the collector classes, and the
 * A0H through A0Z factories each wrap this inspector in a new collector. Those collectors check
 * their field for null and build results through inherited A05, A07, A08, A09 and A0G.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class Xj extends _6V {
    public static byte[] A07;
    public static String[] A08;
    public static final String A09;
    public final Context A00;
    /**
     * Session settings, passed to the superclass as well and exposed to collectors through A05.
     */
    public final _5v A03;
    @Nullable
    public final PackageInfo A01;
    @Nullable
    public final PackageManager A02;
    @Nullable
    public final ActivityInfo[] A04;
    @Nullable
    public final ServiceInfo[] A05;
    @Nullable
    public final String[] A06;

    public Xj(Context context, _5v sessionConfig) {
        // The four package lookups below run independently, so a failure in one leaves only its
        // own field null and logged.
        super(context, sessionConfig);
        this.A00 = context;
        this.A03 = sessionConfig;
        this.A01 = A02(context);
        this.A02 = context.getPackageManager();
        this.A04 = A09(context);
        this.A05 = A0B(context);
        this.A06 = A0D(context);
    }

    /**
     * This and the other static accessors give collectors the stored field as is, null included,
     * so each caller must do its own null check.
     */
    public static Context A01(Xj inspector) {
        return inspector.A00;
    }

    // 4096 is PackageManager.GET_PERMISSIONS.
    @SuppressLint({"BadMethodUse-android.util.Log.e"})
    @Nullable
    private PackageInfo A02(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(A09, A06(0, 27, 62), e);
            return null;
        }
    }

    public static PackageInfo A03(Xj inspector) {
        return inspector.A01;
    }

    public static PackageManager A04(Xj inspector) {
        return inspector.A02;
    }

    public static _5v A05(Xj inspector) {
        return inspector.A03;
    }

    // 1 is PackageManager.GET_ACTIVITIES.
    @SuppressLint({"BadMethodUse-android.util.Log.e"})
    @Nullable
    private ActivityInfo[] A09(Context context) {
        try {
            // PackageInfo.activities is null when the manifest declares none, so A04 can be null
            // here without any lookup failure.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 1).activities;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(A09, A06(0, 27, 62), e);
            return null;
        }
    }

    public static ActivityInfo[] A0A(Xj inspector) {
        return inspector.A04;
    }

    // 4 is PackageManager.GET_SERVICES.
    @SuppressLint({"BadMethodUse-android.util.Log.e"})
    @Nullable
    private ServiceInfo[] A0B(Context context) {
        try {
            // Like activities, services is null when none are declared, so A0C callers see null in
            // either case.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 4).services;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(A09, A06(0, 27, 62), e);
            return null;
        }
    }

    public static ServiceInfo[] A0C(Xj inspector) {
        return inspector.A05;
    }

    @SuppressLint({"BadMethodUse-android.util.Log.e"})
    @Nullable
    private String[] A0D(Context context) {
        try {
            // Repeats the lookup A02 makes with the same flag instead of reusing A01.
            // requestedPermissions is null when the manifest requests none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(A09, A06(0, 27, 62), e);
            return null;
        }
    }

    public static String[] A0E(Xj inspector) {
        return inspector.A06;
    }

    public final _6e A0H() {
        // Every factory call allocates a new collector and caches nothing; collectors read this
        // inspector's fields when their A5D runs, not when they are created.
        return new Xl(this);
    }

    public final _6e A0I() {
        return new Xm(this);
    }

    public final _6e A0J() {
        return new Xk(this);
    }

    public final _6e A0K() {
        return new Xn(this);
    }

    public final _6e A0L() {
        return new Xs(this);
    }

    public final _6e A0M() {
        return new Xw(this);
    }

    public final _6e A0N() {
        return new Xr(this);
    }

    public final _6e A0O() {
        return new Xo(this);
    }

    public final _6e A0P() {
        return new Xq(this);
    }

    public final _6e A0Q() {
        return new Xp(this);
    }

    public final _6e A0R() {
        return new Xt(this);
    }

    public final _6e A0S() {
        return new Xu(this);
    }

    public final _6e A0T() {
        return new Xv(this);
    }

    public final _6e A0U() {
        return new Xy(this);
    }

    public final _6e A0V() {
        return new Xz(this);
    }

    public final _6e A0W() {
        return new Xx(this);
    }

    public final _6e A0X() {
        return new Y1(this);
    }

    public final _6e A0Y() {
        return new Y2(this);
    }

    public final _6e A0Z() {
        return new Y0(this);
    }

    // Decodes a slice of the byte table by shifting each byte back by the key.
    public static String A06(int offset, int length, int key) {
        byte[] copyOfRange = Arrays.copyOfRange(A07, offset, offset + length);
        for (int i = 0; i < copyOfRange.length; i++) {
            // Subtracts the key plus 99 from each byte, keeping the low 8 bits.
            copyOfRange[i] = (byte) ((copyOfRange[i] - key) - 99);
        }
        return new String(copyOfRange);
    }

    public static void A07() {
        byte[] bytes = {-18, 10, 20, 20, 10, 15, 8, -63, -15, 2, 4, 12, 2, 8, 6, -63, -15, 6, 19, 14, 10, 20, 20, 10, 16, 15, 20};
        if (A08[2].length() != 15) {
            throw new RuntimeException();
        }
        A08[3] = "G9JXxJcyID3SCrzxrhDF89CakZ8HzFuM";
        A07 = bytes;
    }

    public static void A08() {
        A08 = new String[]{"1aHynZZSh1gfrWf0uQgeOy26TksWrjcf", "Yt32aexx22gODjX", "ygCng7uUwtBf7x4", "NCINXlU7i2JLSK6wyq31GSD4XS8XMwUD", "zwlQeC", "X5YNweG1hgbD7pfGaBwlaewX1kakPz00", "ASF279", "UHLy6qFV1QKTCHwndWv838z5dk79XNCU"};
    }

    static {
        // A08 must run before A07, because A07 reads the array A08 creates. A09 is assigned last,
        // and the logging in the lookup methods depends on it.
        A08();
        A07();
        A09 = Xj.class.getSimpleName();
    }
}
