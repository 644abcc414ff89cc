package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

import org.chromium.net.CronetEngine;

/**
 * Stand-in for ExoPlayer's Cronet extension helper (extension-cronet is not served here). As the real one does
 * when no Cronet provider is installed, it builds no engine, so callers use the platform's HTTP data source.
 */
public final class CronetUtil {

    private CronetUtil() {
    }

    public static CronetEngine buildCronetEngine(Context context) {
        return null;
    }
}
