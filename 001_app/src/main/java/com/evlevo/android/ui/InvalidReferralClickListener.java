/*
 * Click listener for the invalid-referral dialog's positive button; it forwards the dialog and the
 * button index to the referral result listener's mail handler.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The invalid-referral dialog's positive button: write to support. */
final class InvalidReferralClickListener implements DialogInterface.OnClickListener {
    final MainActivity$ReferralResultListener result;

    InvalidReferralClickListener(MainActivity$ReferralResultListener result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity$ReferralResultListener.onMailClick(result, dialog, which);
    }
}
