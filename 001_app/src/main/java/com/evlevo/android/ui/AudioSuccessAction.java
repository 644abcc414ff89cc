package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** A link into the book's audiobook (premium): listen to it, else the audiobook's paywall. */
class AudioSuccessAction implements AccountManager.AccessCallback {
    final LoadBookTask task;

    AudioSuccessAction(LoadBookTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribed(String plan) {
        task.bookDetail.openAudioSummary(BookDetailActivity.getBook(task.bookDetail).getIsbn(), task.source);
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(task.bookDetail, ShotType.LISTEN_AUDIO_BOOK);
    }

    @Override
    public void onError() {
    }
}
