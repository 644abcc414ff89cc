package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** Send the summary's PDF to a Kindle (premium): the book detail screen takes it on result 1378. */
class PdfAccessCallback implements AccountManager.AccessCallback {
    final TextSummaryActivity activity;

    PdfAccessCallback(TextSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.TEXT_SEND_TO_KINDLE);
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
