package com.google.android.play.core.appupdate;

import android.content.Context;

/** Stand-in for Play in-app update's factory (app-update is served only from Google's repository). */
public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
