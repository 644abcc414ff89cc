/*
 * Loads a system-properties class and a method on it that takes one String argument, both through
 * reflection, and packages property maps as PROPERTY_MAP signals. The constructor fills the two
 * static fields class first, because the method lookup reads the class field and returns null
 * without it. The fields are static, so each new instance replaces the values that every caller of
 * the static getters sees. A failed lookup is logged and leaves its field null instead of
 * throwing.
 */
package com.facebook.ads.redexgen.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.ads.internal.botdetection.signals.library.nativesignals.SystemPropertiesSignalCollector;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SystemPropertiesCollector extends BaseSignalCollector {
    public static byte[] stringBytes;
    public static String[] guardStrings;
    @Nullable
    public static Class systemPropertiesClass;
    @Nullable
    public static Method propertyMethod;
    public static final String TAG = SystemPropertiesCollector.class.getSimpleName();
    public final Context context;

    static {
        initGuardStrings();
        initStringBytes();
    }

    public SystemPropertiesCollector(Context context, SessionConfig sessionConfig) {
        super(context, sessionConfig);
        this.context = context;
        systemPropertiesClass = loadSystemPropertiesClass(this.context);
        propertyMethod = loadPropertyMethod();
    }

    /**
     * The returned producer receives this collector and the given list of property references.
     * Nothing is collected here.
     */
    public final ResultProducer getListCollector(List<SystemPropertyReference> list) {
        return new ListCollector(this, list);
    }

    @SuppressLint({"Nullable Dereference"})
    private ProducedResult buildValue(HashMap<String, SystemPropertiesSignalCollector.SystemProperty> map) {
        // Stamps the map with SystemClock.elapsedRealtime, the time since boot, and attaches this
        // collector's listener.
        return new PropertyMapSignalValue<>(SystemClock.elapsedRealtime(), getListener(), map, SignalType.PROPERTY_MAP);
    }

    /**
     * Static bridge that gives outside code access to the private buildValue. The raw HashMap is
     * passed on without a type check.
     */
    public static ProducedResult wrapProperties(SystemPropertiesCollector systemPropertiesCollector, HashMap map) {
        return systemPropertiesCollector.buildValue(map);
    }

    public static Class getSystemPropertiesClass() {
        return systemPropertiesClass;
    }

    @SuppressLint({"BadMethodUse-android.util.Log.e"})
    @Nullable
    public static Class loadSystemPropertiesClass(Context context) {
        try {
            // Loads the class through the context's class loader. A ClassNotFoundException is
            // logged and turned into null.
            return context.getClassLoader().loadClass(decodeString(55, 27, 117));
        } catch (ClassNotFoundException e) {
            Log.e(TAG, decodeString(0, 27, 98), e);
            return null;
        }
    }

    @SuppressLint({"BadMethodUse-android.util.Log.e"})
    @Nullable
    public static Method loadPropertyMethod() {
        Class[] parameterTypes;
        if (guardStrings[0].charAt(14) == '7') {
            String[] guards = guardStrings;
            guards[2] = "";
            guards[7] = "";
            try {
                parameterTypes = new Class[]{String.class};
                // With no class loaded there is nothing to look up, so null is returned before
                // getMethod is tried.
                if (systemPropertiesClass == null) {
                    return null;
                }
                return systemPropertiesClass.getMethod(decodeString(82, 3, 59), parameterTypes);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, decodeString(27, 28, 11), e);
                return null;
            }
        } else {
            throw new RuntimeException();
        }
    }

    public static Method getPropertyMethod() {
        return propertyMethod;
    }

    /**
     * Copies the requested slice of stringBytes, subtracts key and then 57 from each byte, and
     * decodes the result.
     */
    public static String decodeString(int offset, int count, int key) {
        byte[] bytes = Arrays.copyOfRange(stringBytes, offset, offset + count);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((bytes[i] - key) - 57);
        }
        return new String(bytes);
    }

    public static void initStringBytes() {
        stringBytes = new byte[0];
    }

    public static void initGuardStrings() {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }
}
