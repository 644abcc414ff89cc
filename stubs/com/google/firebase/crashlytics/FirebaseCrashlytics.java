package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for {@code FirebaseCrashlytics} (com.google.firebase:firebase-crashlytics): logs, keys and the user id go
 * to Logcat (tag "FirebaseCrashlytics"). An uncaught exception leaves a marker file in the app's files dir, which
 * the next start reports through {@link #didCrashOnPreviousExecution()}.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;
    private final File crashMarker;
    private final boolean crashedBefore;

    private FirebaseCrashlytics(File filesDir) {
        crashMarker = new File(filesDir, "crashlytics_crash_marker");
        crashedBefore = crashMarker.delete();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            try {
                crashMarker.createNewFile();
            } catch (IOException ignored) {
                // nothing to record
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        File filesDir = FirebaseApp.getInstance().getApplicationContext().getFilesDir();
        if (instance == null || !instance.crashMarker.getParentFile().equals(filesDir)) {
            instance = new FirebaseCrashlytics(filesDir);
        }
        return instance;
    }

    public boolean didCrashOnPreviousExecution() {
        return crashedBefore;
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "User id: " + identifier);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "Key " + key + "=" + value);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
