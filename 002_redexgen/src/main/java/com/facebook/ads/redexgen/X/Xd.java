/*
 * Takes a one-time snapshot of an Android Sensor's properties, compares two snapshots, serializes
 * one to JSON and estimates its size. The constructor copies ten sensor values, guarding the calls
 * that need newer API levels. A82 needs every field to match, with a tolerance for the floats. AEL
 * writes the same ten values under keys decoded from a static byte table, and AE0 adds up a
 * fixed-width size estimate.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.os.Build;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class Xd implements _6k {
    public static byte[] A0K;
    public static String[] A0L;
    public final String A08 = A00(0, 2, 13);
    public final String A0A = A00(8, 2, 119);
    public final String A0B;
    public final String A09;
    public final String A0C;
    public final String A0D;
    public final String A0E;
    public final String A0F;
    public final String A0G;
    public final String A0H;
    public final int A03;
    public final int A04;
    public final float A00;
    public final int A05;
    public final String A0I;
    public final float A01;
    public final float A02;
    public final int A06;
    public final String A0J;
    public final int A07;

    static {
        // Both tables are filled here before any instance exists; the key fields and A00 read A0K,
        // so an earlier A00 call would fail on a null array.
        A02();
        A01();
    }

    public Xd(Sensor sensor) {
        this.A0B = A00(5, 3, 121);
        this.A09 = A00(2, 3, 111);
        this.A0C = A00(10, 1, 26);
        this.A0D = A00(11, 1, 100);
        this.A0E = A00(12, 1, 53);
        this.A0F = A00(13, 1, 39);
        this.A0G = A00(14, 3, 88);
        this.A0H = A00(17, 3, 102);
        // Sensor.getId needs API 24 and getMaxDelay needs API 21, so older devices record 0 for
        // these. Two snapshots from such devices therefore match on both fields.
        this.A03 = Build.VERSION.SDK_INT < 24 ? 0 : sensor.getId();
        this.A04 = Build.VERSION.SDK_INT < 21 ? 0 : sensor.getMaxDelay();
        this.A00 = sensor.getMaximumRange();
        this.A05 = sensor.getMinDelay();
        this.A0I = sensor.getName();
        this.A01 = sensor.getPower();
        this.A02 = sensor.getResolution();
        this.A06 = sensor.getType();
        this.A0J = sensor.getVendor();
        this.A07 = sensor.getVersion();
    }

    @Override
    public final boolean A82(Object obj) {
        Xd sensorInfo = (Xd) obj;
        // Integer fields must match exactly, and name and vendor are checked through _72.A0G. The
        // floats for range, power and resolution must differ by less than _5v.A01(). The check is
        // split across two nested ifs, and true needs every condition in both.
        if (this.A03 == sensorInfo.A03 && this.A04 == sensorInfo.A04 && Math.abs(this.A00 - sensorInfo.A00) < _5v.A01() && this.A05 == sensorInfo.A05 && _72.A0G(this.A0I, sensorInfo.A0I)) {
            float powerDiff = Math.abs(this.A01 - sensorInfo.A01);
            float tolerance = _5v.A01();
            if (A0L[3].length() != A0L[6].length()) {
                throw new RuntimeException();
            }
            A0L[5] = "UdmRKqyBDdxRVG0p8uELjF7EIcyMb5Gk";
            if (powerDiff < tolerance && Math.abs(this.A02 - sensorInfo.A02) < _5v.A01() && this.A06 == sensorInfo.A06 && _72.A0G(this.A0J, sensorInfo.A0J) && this.A07 == sensorInfo.A07) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int AE0() {
        // Each numeric field, int or float, counts as 4, plus the length of its decoded key. Name
        // and vendor add their character length after their key, with no extra 4. A null name or
        // vendor would throw NullPointerException here.
        return A00(0, 2, 13).length() + 4 + A00(2, 3, 111).length() + 4 + A00(8, 2, 119).length() + 4 + A00(5, 3, 121).length() + 4 + A00(10, 1, 26).length() + this.A0I.length() + A00(11, 1, 100).length() + 4 + A00(12, 1, 53).length() + 4 + A00(13, 1, 39).length() + 4 + A00(14, 3, 88).length() + this.A0J.length() + A00(17, 3, 102).length() + 4;
    }

    @Override
    @SuppressLint({"CatchGeneralException"})
    public final JSONObject AEL() throws JSONException {
        JSONObject json = new JSONObject();
        // Any Throwable while filling the object goes to _67.A03, and the partly filled object is
        // still returned, so callers can get fewer than ten keys.
        try {
            json.put(A00(0, 2, 13), this.A03);
            json.put(A00(2, 3, 111), this.A04);
            json.put(A00(8, 2, 119), this.A00);
            json.put(A00(5, 3, 121), this.A05);
            json.put(A00(10, 1, 26), this.A0I);
            json.put(A00(11, 1, 100), this.A01);
            json.put(A00(12, 1, 53), this.A02);
            json.put(A00(13, 1, 39), this.A06);
            json.put(A00(14, 3, 88), this.A0J);
            json.put(A00(17, 3, 102), this.A07);
        } catch (Throwable throwable) {
            _67.A03(throwable);
        }
        return json;
    }

    // Decodes a slice of the byte table by shifting each byte back by the key.
    public static String A00(int offset, int length, int key) {
        byte[] copyOfRange = Arrays.copyOfRange(A0K, offset, offset + length);
        for (int i = 0; i < copyOfRange.length; i++) {
            // Subtracts the key plus 21 from each byte, keeping the low 8 bits. The bytes are then
            // read in the platform default charset.
            copyOfRange[i] = (byte) ((copyOfRange[i] - key) - 21);
        }
        return new String(copyOfRange);
    }

    public static void A01() {
        A0K = new byte[]{-117, -122, -15, -27, -24, -5, -9, -14, -7, -2, -99, -23, -68, -80, -29, -46, -37, -15, -32, -19};
    }

    public static void A02() {
        A0L = new String[]{"kkWOLyqCuekRlHzY0dufJPnvXlKuTBMP", "q1NEgs195XInyqSDCczkpcUJRL", "c476rYOIqfo9Ykv4QFsRHxCvrUJ4TkVK", "1hFAwDVTqX97goXwdE6QP", "wq6slMpt2ku3IDsCfyjC1DHCXrO5n8Gl", "tdrO93VA68UGKVjXQAyF6la1smnce5ui", "gyS2jan8KPUPLmefojoMJ", "8"};
    }
}
