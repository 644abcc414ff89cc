package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** A link to read the book on the desktop (premium): share its link, else its paywall. */
class ShareAction implements AccountManager.AccessCallback {
    final LoadBookTask task;

    ShareAction(LoadBookTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribed(String plan) {
        task.bookDetail.shareBook();
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(task.bookDetail, ShotType.READ_DESKTOP);
    }

    @Override
    public void onError() {
    }
}
