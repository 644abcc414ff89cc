/*
 * Produces one boolean signal from a broadcast Intent. collect gets the Context from the shared
 * SignalManager, reads one boolean extra from the returned Intent, and hands it to the manager to
 * wrap. When no Intent or no extras come back, it asks the manager for an UNAVAILABLE result
 * instead.
 */
package com.facebook.ads.redexgen.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.Arrays;

public final class BatteryCollector implements ResultProducer {
    public static String[] guardStrings;
    public static byte[] stringBytes;
    public final SignalManager signalManager;

    static {
        initGuardStrings();
        initStringBytes();
    }

    public BatteryCollector(SignalManager signalManager) {
        this.signalManager = signalManager;
    }

    @Override
    public final ProducedResult collect() {
        // Reads the sticky broadcast without registering a real receiver.
        Intent intent = SignalManager.getContext(this.signalManager).registerReceiver(null, new IntentFilter(decodeString(0, 37, 68)));
        // registerReceiver returns null when nothing matching has been broadcast, so both the
        // Intent and its extras are checked for null before the boolean is read.
        Bundle extras = intent != null ? intent.getExtras() : null;
        return extras != null ? this.signalManager.produceBoolean(extras.getBoolean(decodeString(37, 9, 2))) : this.signalManager.produceResult(ResultCode.UNAVAILABLE);
    }

    /**
     * Copies count bytes of stringBytes starting at offset, XORs each byte with key and then with
     * 20, and decodes the bytes with the platform default charset.
     */
    public static String decodeString(int offset, int count, int key) {
        byte[] bytes = Arrays.copyOfRange(stringBytes, offset, offset + count);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((bytes[i] ^ key) ^ 20);
        }
        return new String(bytes);
    }

    public static void initStringBytes() {
        stringBytes = new byte[0];
        char charAt = guardStrings[2].charAt(13);
        if (guardStrings[0].charAt(13) == charAt) {
            throw new RuntimeException();
        }
        guardStrings[7] = "";
        guardStrings[4] = "";
    }

    public static void initGuardStrings() {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }
}
