/*
 * Answers the access check for the share prompt's don't-show-again choice: a subscriber has the
 * dismissal recorded, anyone else sees the paywall.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** Don't ask to share again (premium), from the share prompt after reading. */
class DownloadConfirmedCallback implements AccountManager.AccessCallback {
    final TextSummaryActivity activity;

    DownloadConfirmedCallback(TextSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.TEXT_DONT_SHOW_GIFT);
    }

    @Override
    public void onSubscribed(String plan) {
        // The dismissal is recorded first, then the reading screen closes.
        TextSummaryActivity.accessMarkShareDismissed(activity);
        activity.finish();
    }

    @Override
    public void onError() {
        // An error closes the screen without recording anything; only the unsubscribed path keeps
        // the screen open.
        activity.finish();
    }
}
