package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** Listen to the text summary read aloud (premium): the book detail screen opens it on result 1378. */
class TtsAccessCallback implements AccountManager.AccessCallback {
    final TextSummaryActivity activity;

    TtsAccessCallback(TextSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.TEXT_TTS);
    }

    @Override
    public void onSubscribed(String plan) {
        activity.setResult(1378);
        activity.finish();
    }

    @Override
    public void onError() {
    }
}
