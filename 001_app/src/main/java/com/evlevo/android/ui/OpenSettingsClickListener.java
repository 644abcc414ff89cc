package com.evlevo.android.ui;

import android.content.DialogInterface;

/**
 * The positive button of the notification-permission dialogs: the main screen's rationale asks for the
 * permission again; the onboarding's denied dialog opens the app's settings.
 */
final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity$NotificationPermissionCallback permissionPrompt;
    final SettingsDialogCallback settingsDialog;

    OpenSettingsClickListener(MainActivity$NotificationPermissionCallback permissionPrompt) {
        this.permissionPrompt = permissionPrompt;
        this.settingsDialog = null;
    }

    OpenSettingsClickListener(SettingsDialogCallback settingsDialog) {
        this.permissionPrompt = null;
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (permissionPrompt != null) {
            MainActivity$NotificationPermissionCallback.onRequestAgainClick(permissionPrompt, dialog, which);
        } else {
            SettingsDialogCallback.openSettingsStatic(settingsDialog, dialog, which);
        }
    }
}
