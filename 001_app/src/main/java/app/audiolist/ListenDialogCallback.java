/*
 * Turns AccountManager's access result into showListenDialog. onSubscribed opens it in member
 * mode, while onUnsubscribed and onError both open it as a non-member, so a failed check still
 * shows the dialog.
 */
package app.audiolist;

import app.account.AccountManager;

import com.evlevo.android.objectmodel.Book;

class ListenDialogCallback implements AccountManager.AccessCallback {
    final BookListAdapter adapter;
    final Book book;

    ListenDialogCallback(BookListAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onUnsubscribed() {
        adapter.showListenDialog(book, false);
    }

    @Override
    public void onSubscribed(String content) {
        adapter.showListenDialog(book, true);
    }

    @Override
    public void onError() {
        adapter.showListenDialog(book, false);
    }
}
