/*
 * Turns AccountManager's access result into showReadDialog. Only onSubscribed passes true; an
 * unsubscribed result and an error both build the non-member read dialog for the stored book.
 */
package app.audiolist;

import app.account.AccountManager;

import com.evlevo.android.objectmodel.Book;

class ReadDialogCallback implements AccountManager.AccessCallback {
    final BookListAdapter adapter;
    final Book book;

    ReadDialogCallback(BookListAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onUnsubscribed() {
        adapter.showReadDialog(book, false);
    }

    @Override
    public void onSubscribed(String content) {
        adapter.showReadDialog(book, true);
    }

    @Override
    public void onError() {
        adapter.showReadDialog(book, false);
    }
}
