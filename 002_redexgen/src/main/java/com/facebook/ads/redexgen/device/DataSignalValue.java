/*
 * Wraps a JsonDescribable as a DATA-typed ProducedResult and hands size, serialization and
 * comparison to the wrapped object. The size comes from the object's own getSizeInBytes. The JSON
 * output nests the object's toJson under one decoded key in the caller's JSONObject. Equality is
 * decided by the object's isValueEqual.
 */
package com.facebook.ads.redexgen.device;

import androidx.annotation.Nullable;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataSignalValue<T> extends ProducedResult<JsonDescribable> {
    public static String[] guardStrings;
    public static byte[] stringBytes;

    static {
        initGuardStrings();
        initStringBytes();
    }

    /**
     * The timestamp and the optional listener go to ProducedResult together with the fixed
     * SignalType.DATA tag.
     */
    public DataSignalValue(long timestamp, @Nullable SignalListener signalListener, JsonDescribable jsonDescribable) {
        super(timestamp, signalListener, jsonDescribable, SignalType.DATA);
    }

    @Override
    public final int getSizeInBytes() {
        return getValue().getSizeInBytes();
    }

    @Override
    public final JSONObject populateJson(JSONObject json) throws JSONException {
        JSONObject valueJson = getValue().toJson();
        // put returns the JSONObject it was called on, so the caller's own object, now holding the
        // nested value, is what comes back.
        return json.put(decodeString(0, 1, 64), valueJson);
    }

    @Override
    public final boolean isValueEqual(ProducedResult<JsonDescribable> other) {
        // Two null values count as equal. Exactly one null value counts as unequal, because equal
        // keeps its false default.
        boolean equal = false;
        if (!(getValue() == null || other.getValue() == null)) {
            JsonDescribable jsonDescribable = getValue();
            String[] guards = guardStrings;
            if (guards[2].charAt(0) == guards[7].charAt(0)) {
                throw new RuntimeException();
            }
            String[] resetGuards = guardStrings;
            resetGuards[5] = "";
            resetGuards[3] = "";
            equal = jsonDescribable.isValueEqual(other.getValue());
        } else if (getValue() == null && other.getValue() == null) {
            equal = true;
        }
        return equal;
    }

    /**
     * Copies count bytes of stringBytes starting at offset, subtracts key and then 73 from each
     * byte, and decodes the result as a string.
     */
    public static String decodeString(int offset, int count, int key) {
        byte[] bytes = Arrays.copyOfRange(stringBytes, offset, offset + count);
        int i = 0;
        while (true) {
            int length = bytes.length;
            if (guardStrings[0].length() != 12) {
                throw new RuntimeException();
            }
            String[] guards = guardStrings;
            guards[5] = "";
            guards[3] = "";
            if (i < length) {
                bytes[i] = (byte) ((bytes[i] - key) - 73);
                i++;
            } else {
                return new String(bytes);
            }
        }
    }

    public static void initStringBytes() {
        stringBytes = new byte[]{-1};
    }

    public static void initGuardStrings() {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }
}
