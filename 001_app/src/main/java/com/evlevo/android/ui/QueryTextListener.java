/*
 * Drives live search from the search view's text. Each text change clears the category selection,
 * filters the book list by the new text, queries the suggestion store with it, and attaches a
 * fresh suggestion adapter whose action handler keeps that text. applyResults passes one string to
 * the store's delete, then requeries with another and refreshes the adapter; outside code reaches
 * it through invokeApplyResults and delegateUpdate. Each static helper casts its Object arguments
 * and acts, or returns a value, only when its state check passes; otherwise it does nothing or
 * returns null.
 */
package com.evlevo.android.ui;

import books.BookListViewManager;

import android.content.Context;
import android.database.Cursor;
import android.widget.SearchView;

import com.evlevo.android.R;
import com.evlevo.android.ui.widget.StringResources;
import com.evlevo.android.ui.widget.UriBuilders;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.utility.search.BookSearchView;

import protection.runtime.text.codec.internal.core.StringDecoder;

import search.SuggestionAdapter;
import search.SuggestionStore;

class QueryTextListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    QueryTextListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String str) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }

    @Override // android.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String str) {
        // false is passed so the category selection is cleared before the list is filtered.
        updateCategory(getSearchView(getActivity(this)), false);
        setFilterText(getResultsHandler(getActivity(this)), str);
        Context context = PrivacyPolicyUrl.getContext(getActivity(this));
        // This cursor, for the current text, becomes the data of the adapter built below.
        Cursor cursor = queryCursor(getCursorSource(getActivity(this)), str);
        joinStrings(StringResources.getSearchHint(), ViewHelper.getSearchKey());
        String joinStrings = joinStrings(LevelProvider.getLevelKey(), ViewHelper.getSearchKey());
        // A new adapter is built on every text change, replacing the one attached for the previous
        // text.
        SuggestionAdapter adapter = new SuggestionAdapter(context, R.layout.suggestion_item, cursor, joinStrings, R.id.suggestion_text, 0);
        // The handler gets this listener, the adapter and the typed text, so a later action can
        // call back with that text.
        registerListener(adapter, new SuggestionActionHandler(this, adapter, str));
        AdapterBinder.attachAdapter(getSearchView(getActivity(this)), adapter);
        // true reports the change as handled.
        return true;
    }

    private void applyResults(SuggestionAdapter adapter, String str, String str2) {
        // The delete call on str2 runs before the requery for str, so the new cursor is taken
        // after that change to the store.
        applyFilter(getCursorSource(getActivity(this)), str2);
        ViewHelper.bindCursor(adapter, queryCursor(getCursorSource(getActivity(this)), str));
        // Refreshed after the cursor is swapped so the list shows the new rows.
        AdapterHelper.refresh(adapter);
    }

    public static void invokeApplyResults(QueryTextListener listener, SuggestionAdapter adapter, String str, String str2) {
        // Does nothing unless StringResources' state is above zero.
        delegateUpdate(listener, adapter, str, str2);
    }

    public static BookListViewManager getResultsHandler(Object obj) {
        // Null when QueryKeys' state is zero or above, so setFilterText would then get null.
        return QueryKeys.getState() < 0 ? MainActivity.getBookListViewManager((MainActivity) obj) : null;
    }

    public static void delegateUpdate(Object obj, Object obj2, Object obj3, Object obj4) {
        if (StringResources.getState() > 0) {
            ((QueryTextListener) obj).applyResults((SuggestionAdapter) obj2, (String) obj3, (String) obj4);
        }
    }

    // Decodes an encoded string with the given key.
    public static String joinStrings(Object obj, Object obj2) {
        return FlagProvider.getState() <= 0
                ? StringDecoder.decode((String) obj, (String) obj2)
                : null;
    }

    public static void setFilterText(Object obj, Object obj2) {
        // Filters the book list by the text only when UriBuilders' state is negative.
        if (UriBuilders.getState() < 0) {
            ((BookListViewManager) obj).filter((String) obj2);
        }
    }

    public static void updateCategory(Object obj, boolean z) {
        if (PhaseProvider.getState() < 0) {
            ((BookSearchView) obj).setCategorySelected(z);
        }
    }

    public static SuggestionStore getCursorSource(Object obj) {
        return PrivacyPolicyUrl.getState() <= 0 ? MainActivity.getSuggestionStore((MainActivity) obj) : null;
    }

    public static MainActivity getActivity(Object obj) {
        return UriBuilders.getState() < 0 ? ((QueryTextListener) obj).activity : null;
    }

    public static Cursor queryCursor(Object obj, Object obj2) {
        // Returns null instead of querying when LevelProvider's state is negative.
        return LevelProvider.getState() >= 0 ? ((SuggestionStore) obj).query((String) obj2) : null;
    }

    public static void applyFilter(Object obj, Object obj2) {
        if (AdapterHelper.getState() >= 0) {
            ((SuggestionStore) obj).delete((String) obj2);
        }
    }

    public static BookSearchView getSearchView(Object obj) {
        return PhaseProvider.getState() < 0 ? MainActivity.getBookSearchView((MainActivity) obj) : null;
    }

    public static void registerListener(Object obj, Object obj2) {
        // Sets the listener on the adapter only when IndexProvider's state is negative.
        if (IndexProvider.getState() < 0) {
            ((SuggestionAdapter) obj).setActionListener((SuggestionAdapter.ActionListener) obj2);
        }
    }

}
