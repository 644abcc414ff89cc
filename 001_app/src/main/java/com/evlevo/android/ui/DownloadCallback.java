/*
 * Handles the premium check for the download menu action: non-subscribers see the download
 * paywall, subscribers end the activity with result code 1378, and errors are ignored.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

class DownloadCallback implements AccountManager.AccessCallback{
    final WebTextShotActivity activity;

    DownloadCallback(WebTextShotActivity w) {
        activity = w;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.TEXT_DOWNLOAD);
    }

    @Override
    public void onSubscribed(String localizedPrice) {
        activity.setResult(1378);
        activity.finish();
    }

    @Override
    public void onError(){

    }
}
