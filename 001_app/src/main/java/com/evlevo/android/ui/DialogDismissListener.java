/*
 * Dismiss listener for the main screen's permission-denied dialog; it passes the dismissed dialog
 * to its permission callback, which then shows the app rater.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The main screen's permission-denied dialog went away. */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity$NotificationPermissionCallback permissionPrompt;

    DialogDismissListener(MainActivity$NotificationPermissionCallback permissionPrompt) {
        this.permissionPrompt = permissionPrompt;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A button press also dismisses the dialog, so this runs after Settings or Cancel too.
        MainActivity$NotificationPermissionCallback.onDeniedDialogDismiss(permissionPrompt, dialog);
    }
}
