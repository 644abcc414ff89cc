/*
 * Handles the premium check for the text-to-speech menu action: non-subscribers see that paywall,
 * subscribers end the activity with result code 1378, and errors are ignored.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

class TtsCallback implements AccountManager.AccessCallback{
    final WebTextShotActivity activity;
    TtsCallback(WebTextShotActivity w) {
        activity = w;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.TEXT_TTS);
    }

    @Override
    public void onSubscribed(String localizedPrice) {
        activity.setResult(1378);
        activity.finish();
    }

    @Override
    public void onError(){}
}
