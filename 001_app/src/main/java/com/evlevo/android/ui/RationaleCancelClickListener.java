/*
 * Holds no state: the rationale's Cancel click goes, with its dialog and button index, to a static
 * handler of the settings dialog callback.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The onboarding's permission rationale Cancel button. */
final class RationaleCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsDialogCallback.onSkipClick(dialog, which);
    }
}
