package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for {@code FirebaseAnalytics} (com.google.firebase:firebase-analytics): events, user properties and the
 * session timeout are written to Logcat under the tag "FirebaseAnalytics".
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "Logging event: name=" + name + ", params=" + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "Setting user property: " + name + "=" + value);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.i(TAG, "Session timeout: " + milliseconds + " ms");
    }

    /** The standard event parameter names. */
    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }
}
