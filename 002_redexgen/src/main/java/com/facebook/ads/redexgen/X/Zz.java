/*
 * Reports throwables through a Zx that it creates for the same client. ADG ignores null input and
 * samples against a threshold from _5s. For each reported throwable it forwards the message, a
 * clipped stack trace and the exception's simple class name.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public final class Zz implements _66 {

    public static String[] A02;
    public final Wl A01;
    public final Zx A00;

    public Zz(Wl client) {
        this.A01 = client;
        this.A00 = new Zx(this.A01);
    }

    /**
     * Exposes the same Zx instance, so other callers can send reports through this client.
     */
    public final Zx A01() {
        return this.A00;
    }

    @Override
    @SuppressLint("BadMethodUse-java.lang.String.length")
    public final void ADG(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // random is in [0, 1), so with a threshold of 0.9 only draws above 0.9 go on, about one
        // throwable in ten; a threshold of 1 or more reports none.
        final double threshold = _5s.A00(this.A01);
        final double random = Math.random();

        if (A02[7].length() != A02[5].length()) {
            throw new RuntimeException();
        }
        A02[7] = "";
        A02[5] = "";
        // Only a sampled share of errors is reported.
        if (threshold >= random) {
            return;
        }
        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        final String message = throwable.getMessage();

        throwable.printStackTrace(printWriter);

        final String stackTrace = stringWriter.toString();
        // Caps the trace at 500 characters; a 1200-character trace keeps only its first 500.
        final String clippedStackTrace =
                stackTrace != null && stackTrace.length() > 500 ?
                        stackTrace.substring(0, 500) : stackTrace;
        final String exceptionClass = throwable.getClass().getSimpleName();
        // Exception reports carry an empty custom-data map and a null bundler class.
        final Map<String, String> customData = new HashMap<>();

        this.A00.A8h(_61.A03.A02(),
                _62.A06.A02(), customData, null, message, clippedStackTrace,
                exceptionClass);
    }

    public static void A00() {
        A02 = new String[]{"", "", "", "", "", "", "", ""};
    }

    static {
        A00();
    }
}
