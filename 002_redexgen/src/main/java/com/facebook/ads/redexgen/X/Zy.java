/*
 * Builds a JSON report about one request and its response and sends it through the client's A04()
 * sink under code 3201. The report holds the unit, bundler class, start index, request and
 * response sizes, and the response passed through _70.A01. A JSONException while building is
 * logged under the class's simple name, and nothing is sent.
 */
package com.facebook.ads.redexgen.X;

import android.util.Log;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class Zy implements _65 {

    public static byte[] A01;
    public static final String A02;
    public final Wl A00;

    public Zy(Wl client) {
        this.A00 = client;
    }

    @Override
    public final void A8p(String unit, String bundlerClassName,
                                int startIndex, int requestSize,
                                int responseSize, JSONObject response,
                                _6j envelopeSpecs) {
        final JSONObject eventJson = new JSONObject();

        try {
            eventJson.put(A00(35, 4, 57), unit);
            eventJson.put(A00(54, 3, 11), bundlerClassName);
            eventJson.put(A00(57, 2, 101), startIndex);
            eventJson.put(A00(59, 2, 113), requestSize);
            eventJson.put(A00(61, 3, 12), responseSize);
            // The response is turned into a string and passed with bundlerClassName to _70.A01,
            // and the result is what gets stored.
            eventJson.put(
                    A00(64, 3, 126),
                    _70.A01(response.toString(), bundlerClassName));

            final String eventString = eventJson.toString();
            final _8f eventData = new _8f(eventString);

            eventData.A03(1);
            this.A00.A04().A8Y(A00(39, 15, 69), 3201, eventData);
        } catch (JSONException e) {
            Log.e(A02, A00(0, 35, 42), e);
        }
    }

    // Decodes an obfuscated string stored in A01.
    public static String A00(int offset, int length, int key) {
        final byte[] bytes = Arrays.copyOfRange(A01, offset, offset + length);

        for (int k = 0; k < bytes.length; k++) {
            // Each byte is lowered by key plus 14; key 57 lowers it by 71, wrapping within a byte.
            bytes[k] = (byte) (bytes[k] - key - 14);
        }
        return new String(bytes);
    }

    public static void A01() {
        A01 = new byte[]{};
    }

    static {
        A01();
        A02 = Zy.class.getSimpleName();
    }
}
