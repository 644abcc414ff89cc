package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's {@code AppEventsLogger} (com.facebook.android:facebook-core, which needs an app id and
 * uploads): events are written to Logcat under the tag "AppEvents".
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEvents", "Event: " + eventName + " " + parameters);
    }
}
