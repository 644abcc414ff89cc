/*
 * Click listener for the onboarding rationale's Allow button; it forwards the dialog and button
 * index to the settings dialog callback's static permission-request handler.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The onboarding's permission rationale "Allow" button: asks for the permission. */
final class RequestPermissionClickListener implements DialogInterface.OnClickListener {
    final SettingsDialogCallback settingsDialog;

    RequestPermissionClickListener(SettingsDialogCallback settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsDialogCallback.handlePermissionRequest(settingsDialog, dialog, which);
    }
}
