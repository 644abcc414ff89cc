package com.facebook.ads.redexgen.device;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of an ad report and where the report goes. The SDK's transport is not in this source:
 * a sent report is written to the log.
 */
public final class AdPreferences {
    public static final String TAG = AdPreferences.class.getSimpleName();
    public final Map<String, String> reportData = new HashMap<>();

    public static Map getReportData(AdPreferences adPreferences) {
        return adPreferences.reportData;
    }

    public static void sendReport(AdPreferences adPreferences, Map report) {
        Log.i(TAG, String.valueOf(report));
    }
}
