package com.facebook.ads.redexgen.X;

import android.util.Log;

/**
 * Where a value object reports a failure it has caught.
 */
public final class _67 {
    public static void A03(Throwable throwable) {
        Log.e(_67.class.getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
    }
}
