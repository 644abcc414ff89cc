package com.google.android.play.core.appupdate;

/** Stand-in for Play in-app update's info: UPDATE_NOT_AVAILABLE (1), and no update type allowed. */
public class AppUpdateInfo {

    AppUpdateInfo() {
    }

    public int getUpdateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
