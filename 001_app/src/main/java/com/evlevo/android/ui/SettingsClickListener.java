package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The Settings button of the main screen's permission-denied dialog: opens the app's settings. */
final class SettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity$NotificationPermissionCallback permissionPrompt;

    SettingsClickListener(MainActivity$NotificationPermissionCallback permissionPrompt) {
        this.permissionPrompt = permissionPrompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity$NotificationPermissionCallback.onOpenSettingsClick(permissionPrompt, dialog, which);
    }
}
