/*
 * Answers the access check after a book is favourited or unfavourited on its detail screen,
 * passing the new state to the subscriber's account bookmarks.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;

/** A book (un)favourited on its detail screen: a subscriber's account list follows. */
class FavoriteUpdateCallback implements AccountManager.AccessCallback {
    final BookDetailActivity activity;
    final boolean favorited;

    FavoriteUpdateCallback(BookDetailActivity activity, boolean favorited) {
        this.activity = activity;
        this.favorited = favorited;
    }

    @Override
    public void onSubscribed(String plan) {
        // ISBN and title are read from the activity's current book when the answer arrives, not
        // when the callback was made; unsubscribed users and errors change no account list.
        AccountManager.getInstance(activity).addBookmark(BookDetailActivity.getBook(activity).getIsbn(),
                BookDetailActivity.getBook(activity).getTitle(), favorited);
    }

    @Override
    public void onUnsubscribed() {
    }

    @Override
    public void onError() {
    }
}
