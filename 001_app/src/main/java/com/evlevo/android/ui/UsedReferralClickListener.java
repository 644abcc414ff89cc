/*
 * Click listener for the already-used-referral dialog's positive button; it forwards the dialog
 * and the button index to the referral result listener's browser handler.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;

/** The already-used-referral dialog's positive button: write to support. */
final class UsedReferralClickListener implements DialogInterface.OnClickListener {
    final MainActivity$ReferralResultListener result;

    UsedReferralClickListener(MainActivity$ReferralResultListener result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity$ReferralResultListener.onBrowserClick(result, dialog, which);
    }
}
