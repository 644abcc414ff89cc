/*
 * Turns AccountManager's access result into showWatchDialog. A subscription opens member mode,
 * while an unsubscribed result or an error both fall back to the non-member watch dialog for the
 * stored book.
 */
package app.audiolist;

import app.account.AccountManager;

import com.evlevo.android.objectmodel.Book;

class WatchDialogCallback implements AccountManager.AccessCallback {
    final BookListAdapter adapter;
    final Book book;

    WatchDialogCallback(BookListAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onUnsubscribed() {
        adapter.showWatchDialog(book, false);
    }

    @Override
    public void onSubscribed(String content) {
        adapter.showWatchDialog(book, true);
    }

    @Override
    public void onError() {
        adapter.showWatchDialog(book, false);
    }
}
