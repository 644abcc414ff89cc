/*
 * Turns an error or event report into a JSON payload and passes it to the client's A04() sink
 * under code 3202. Zz calls A8h for sampled throwables. A JSONException while building is logged
 * under this class's simple name, and that report is not sent.
 */
package com.facebook.ads.redexgen.X;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Zx implements _64 {

    public static byte[] A01;

    public static String[] A02;
    public static final String A03;
    public final Wl A00;

    public Zx(Wl client) {
        this.A00 = client;
    }

    @Override
    public final void A8h(String event, String type,
                               Map<String, String> customData,
                               @Nullable String bundlerClassName,
                               @Nullable String errorMessage,
                               @Nullable String stackTrace,
                               @Nullable String exceptionClass) {
        final JSONObject eventJson = new JSONObject();

        try {
            eventJson.put(A00(65, 1, 44), event);
            eventJson.put(A00(66, 1, 10), type);

            final JSONObject customDataJson = new JSONObject();

            for (Map.Entry<String, String> entry : customData.entrySet()) {
                customDataJson.put(entry.getKey(), entry.getValue());
            }
            // The custom data goes in as a JSON string rather than a nested object, so the payload
            // holds it as text; an empty map gives "{}".
            eventJson.put(A00(67, 2, 7), customDataJson.toString());
            // org.json removes a key when put receives a null value, so these nullable fields are
            // absent from the payload when null.
            eventJson.put(A00(54, 3, 106), bundlerClassName);
            eventJson.put(A00(58, 2, 115), errorMessage);
            eventJson.put(A00(60, 3, 124), stackTrace);
            eventJson.put(A00(63, 2, 32), exceptionClass);
            // A fixed decoded key and value are added to every report.
            eventJson.put(A00(57, 1, 35), A00(35, 4, 127));

            final String eventString = eventJson.toString();
            final _8f eventData = new _8f(eventString);

            eventData.A03(1);
            this.A00.A04().A8Y(A00(39, 15, 76), 3202, eventData);
        } catch (JSONException e) {
            Log.e(A03, A00(0, 35, 117), e);
        }
    }

    // Decodes an obfuscated string stored in A01.
    public static String A00(int offset, int length, int key) {
        final byte[] bytes = Arrays.copyOfRange(A01, offset, offset + length);

        for (int k = 0; k < bytes.length; k++) {
            // Each byte is lowered by key plus 77, wrapping within a byte; key 44 lowers it by
            // 121.
            bytes[k] = (byte) (bytes[k] - key - 77);
        }
        return new String(bytes);
    }

    public static void A01() {
        if (A02[0].charAt(7) != 'J') {
            throw new RuntimeException();
        }
        A02[4] = "";
        A01 = new byte[]{};
    }

    public static void A02() {
        A02 = new String[]{"", "", "", "", "", "", "", ""};
    }

    static {
        // A02() goes first because A01() reads A02; A03 is set last, from the class name, for use
        // as the log tag.
        A02();
        A01();
        A03 = Zx.class.getSimpleName();
    }
}
