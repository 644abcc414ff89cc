package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** A link into the premium audio summary (premium): listen to it, else its paywall. */
class AudioFailureAction implements AccountManager.AccessCallback {
    final LoadBookTask task;

    AudioFailureAction(LoadBookTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribed(String plan) {
        task.bookDetail.openAudioSummary(BookDetailActivity.getBook(task.bookDetail).getIsbn(), task.source);
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(task.bookDetail, ShotType.LISTEN_PREMIUM_AUDIO);
    }

    @Override
    public void onError() {
    }
}
