/*
 * Holds no state: the onboarding denied dialog's Cancel click goes, with its dialog and button
 * index, to a static settings dialog handler.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The onboarding's permission-denied dialog's Cancel button. */
final class SettingsCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsDialogCallback.onCancelClick(dialog, which);
    }
}
