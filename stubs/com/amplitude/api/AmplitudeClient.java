/*
 * Logs each event, identify and user id change to Logcat with the current user id instead of
 * uploading them, and ignores the API key.
 */
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for Amplitude's {@code AmplitudeClient}: nothing is uploaded; events, identifies and the user id are
 * written to Logcat under the tag "Amplitude".
 */
public class AmplitudeClient {

    private static final String TAG = "Amplitude";
    private String userId;
    private long minTimeBetweenSessionsMillis = 5 * 60 * 1000L;

    public AmplitudeClient initialize(Context context, String apiKey) {
        Log.i(TAG, "Initialized");
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public AmplitudeClient setMinTimeBetweenSessionsMillis(long millis) {
        minTimeBetweenSessionsMillis = millis;
        return this;
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        Log.i(TAG, "User id: " + userId);
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        Log.i(TAG, "Event: " + eventType + " " + eventProperties + " (user " + userId + ")");
    }

    public void identify(Identify identify) {
        Log.i(TAG, "Identify: " + identify.userProperties + " (user " + userId + ")");
    }
}
