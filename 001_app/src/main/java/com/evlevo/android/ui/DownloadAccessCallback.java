/*
 * Answers the access check for saving a text summary offline: a subscriber goes on to the
 * activity's file save, others see the download paywall.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** Save the text summary for offline reading (premium). */
class DownloadAccessCallback implements AccountManager.AccessCallback {
    final TextSummaryActivity activity;

    DownloadAccessCallback(TextSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.TEXT_DOWNLOAD);
    }

    @Override
    public void onSubscribed(String plan) {
        TextSummaryActivity.accessSaveFile(activity);
    }

    /**
     * An error neither saves the file nor shows a paywall.
     */
    @Override
    public void onError() {
    }
}
