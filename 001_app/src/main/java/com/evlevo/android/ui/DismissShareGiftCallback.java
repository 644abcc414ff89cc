/*
 * Handles the premium check started by the share alert's don't-show-again button: subscribers turn
 * the gift alert off and leave, others see the paywall, and errors simply finish.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

class DismissShareGiftCallback implements AccountManager.AccessCallback{
    final WebTextShotActivity activity;

    DismissShareGiftCallback(WebTextShotActivity w) {
        activity = w;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.TEXT_DONT_SHOW_GIFT);
    }

    @Override
    public void onSubscribed(String localizedPrice) {
        activity.dontShowGiftAgain();
        activity.finish();
    }

    @Override
    public void onError() {
        activity.finish();
    }
}
