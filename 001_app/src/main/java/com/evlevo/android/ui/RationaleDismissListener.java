package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The main screen's permission rationale dialog went away. */
final class RationaleDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity$RateAppDialogListener permissionPrompt;

    RationaleDismissListener(MainActivity$RateAppDialogListener permissionPrompt) {
        this.permissionPrompt = permissionPrompt;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity$RateAppDialogListener.onRateNowCancel(permissionPrompt, dialog);
    }
}
