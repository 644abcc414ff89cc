package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;
import app.shot.ShotDownloader;

/** A link into the book's EPUB summary (premium): download and read it, else its paywall. */
class DownloadAction implements AccountManager.AccessCallback {
    final LoadBookTask task;

    DownloadAction(LoadBookTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribed(String plan) {
        ShotDownloader.openEpubShot(task.bookDetail, BookDetailActivity.getBook(task.bookDetail));
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(task.bookDetail, ShotType.READ_EPUB);
    }

    @Override
    public void onError() {
    }
}
