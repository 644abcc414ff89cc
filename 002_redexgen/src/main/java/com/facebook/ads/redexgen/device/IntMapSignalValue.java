/*
 * Holds a map from string keys to integers as an INT_MAP signal. The size estimate sums the byte
 * length of every key and adds four bytes per entry. The JSON form copies each entry into a new
 * nested JSONObject placed under one decoded key. The comparison walks both maps side by side and
 * requires equal sizes, keys in the same iteration order, and equal values.
 */
package com.facebook.ads.redexgen.device;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntMapSignalValue extends ProducedResult<HashMap<String, Integer>> {
    public static String[] guardStrings;
    public static byte[] stringBytes;

    static {
        initGuardStrings();
        initStringBytes();
    }

    public IntMapSignalValue(long timestamp, @Nullable SignalListener signalListener, HashMap<String, Integer> map) {
        super(timestamp, signalListener, map, SignalType.INT_MAP);
    }

    @Override
    public final int getSizeInBytes() {
        // Keys are measured with String.getBytes in the platform default charset, so a non-ASCII
        // character can count as more than one byte. For example, the keys "ab" and "c" give 2 + 1
        // + 2 * 4 = 11.
        Set<String> keySet = getValue().keySet();
        int length = 0;
        for (String key : keySet) {
            length += key.getBytes().length;
        }
        // Each value is counted as a 4-byte int.
        return length + (getValue().size() * 4);
    }

    @Override
    public final JSONObject populateJson(JSONObject json) throws JSONException {
        HashMap<String, Integer> value = getValue();
        Set<String> keySet = value.keySet();
        JSONObject valueJson = new JSONObject();
        // A fresh JSONObject is filled so that the entries appear as one nested object rather than
        // as top-level fields of json.
        for (String key : keySet) {
            valueJson.put(key, value.get(key));
        }
        json.put(decodeString(0, 1, 108), valueJson);
        return json;
    }

    @Override
    @SuppressLint({"Nullable Dereference"})
    public final boolean isValueEqual(ProducedResult<HashMap<String, Integer>> other) {
        // If either map is null, the result is true only when both are null.
        if (getValue() == null || other.getValue() == null) {
            return getValue() == null && other.getValue() == null;
        }
        HashMap<String, Integer> value = getValue();
        if (guardStrings[1].charAt(16) == 's') {
            throw new RuntimeException();
        }
        String[] guards = guardStrings;
        guards[6] = "";
        guards[0] = "";
        // Maps of different sizes are rejected up front, so the loop below can stop as soon as
        // either iterator runs out.
        if (value.size() != other.getValue().size()) {
            return false;
        }
        HashMap<String, Integer> otherValue = other.getValue();
        Iterator<String> otherKeys = otherValue.keySet().iterator();
        Iterator<String> keys = value.keySet().iterator();
        // Both maps must yield the same keys in the same iteration order with equal values.
        while (otherKeys.hasNext() && keys.hasNext()) {
            String otherKey = otherKeys.next();
            String key = keys.next();
            if (!otherKey.equals(key)) {
                return false;
            }
            boolean containsKey = otherValue.containsKey(otherKey);
            String[] loopGuards = guardStrings;
            if (loopGuards[7].length() != loopGuards[3].length()) {
                String[] resetGuards = guardStrings;
                resetGuards[6] = "";
                resetGuards[0] = "";
                // Values are compared with Integer.equals, which checks the numeric value rather
                // than the identity of the boxed object. A null stored under a key in otherValue
                // makes this call throw NullPointerException.
                if (!containsKey || !value.containsKey(key) || !otherValue.get(otherKey).equals(value.get(key))) {
                    return false;
                }
            } else {
                throw new RuntimeException();
            }
        }
        return true;
    }

    /**
     * Copies the requested slice of stringBytes, subtracts key and then 98 from each byte, and
     * decodes the result.
     */
    public static String decodeString(int offset, int count, int key) {
        byte[] bytes = Arrays.copyOfRange(stringBytes, offset, offset + count);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((bytes[i] - key) - 98);
        }
        return new String(bytes);
    }

    public static void initStringBytes() {
        stringBytes = new byte[]{68};
    }

    public static void initGuardStrings() {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }
}
