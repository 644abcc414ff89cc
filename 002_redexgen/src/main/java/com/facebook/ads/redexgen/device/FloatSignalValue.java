/*
 * Holds a float signal tagged FLOAT, boxed into a Float for ProducedResult. It reports a fixed
 * four-byte size and writes the value into the caller's JSONObject under one decoded key. Two
 * values are compared with a tolerance taken from SessionConfig rather than by exact equality.
 */
package com.facebook.ads.redexgen.device;

import androidx.annotation.Nullable;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class FloatSignalValue extends ProducedResult<Float> {
    public static String[] guardStrings;
    public static byte[] stringBytes;

    static {
        initGuardStrings();
        initStringBytes();
    }

    public FloatSignalValue(long timestamp, @Nullable SignalListener signalListener, float f) {
        super(timestamp, signalListener, Float.valueOf(f), SignalType.FLOAT);
    }

    @Override
    public final int getSizeInBytes() {
        // A Java float takes four bytes, so the size never depends on the value.
        return 4;
    }

    @Override
    public final JSONObject populateJson(JSONObject json) throws JSONException {
        Object value = getValue();
        json.put(decodeString(0, 1, 89), value);
        return json;
    }

    @Override
    public final boolean isValueEqual(ProducedResult<Float> other) {
        // Values closer together than the epsilon count as equal. With an epsilon of 0.01, 1.000
        // and 1.005 differ by 0.005 and match, while 1.00 and 1.02 do not. Both values are
        // unboxed, so neither may be null.
        return Math.abs(getValue().floatValue() - other.getValue().floatValue()) < SessionConfig.getEpsilon();
    }

    /**
     * Copies the requested slice of stringBytes and XORs each byte with key and then with 117
     * before decoding it.
     */
    public static String decodeString(int offset, int count, int key) {
        byte[] bytes = Arrays.copyOfRange(stringBytes, offset, offset + count);
        int i = 0;
        while (true) {
            int length = bytes.length;
            if (guardStrings[1].length() != 21) {
                throw new RuntimeException();
            }
            String[] guards = guardStrings;
            guards[6] = "";
            guards[5] = "";
            if (i >= length) {
                return new String(bytes);
            }
            bytes[i] = (byte) ((bytes[i] ^ key) ^ 117);
            i++;
        }
    }

    public static void initStringBytes() {
        byte[] data = {90};
        if (guardStrings[3].length() == 11) {
            throw new RuntimeException();
        }
        guardStrings[1] = "";
        stringBytes = data;
    }

    public static void initGuardStrings() {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }
}
