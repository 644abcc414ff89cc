/*
 * Dismiss listener for the main screen's permission rationale. Any dismissal, including the one
 * after a button press, goes to the permission callback, which then shows the app rater.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The main screen's permission rationale dialog went away. */
final class RationaleDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity$NotificationPermissionCallback permissionPrompt;

    RationaleDismissListener(MainActivity$NotificationPermissionCallback permissionPrompt) {
        this.permissionPrompt = permissionPrompt;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity$NotificationPermissionCallback.onRationaleDismiss(permissionPrompt, dialog);
    }
}
