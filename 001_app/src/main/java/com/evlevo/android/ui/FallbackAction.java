package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** A link into a summary's text in another language or the alternate source (premium): read it, else its paywall. */
class FallbackAction implements AccountManager.AccessCallback {
    final LoadBookTask task;

    FallbackAction(LoadBookTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribed(String plan) {
        task.bookDetail.openTextShot(BookDetailActivity.getBook(task.bookDetail).getIsbn(), task.source);
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(task.bookDetail, ShotType.Companion.fromShotType(task.source));
    }

    @Override
    public void onError() {
    }
}
