/*
 * Handles a tap on a search suggestion. It takes the row at the tapped position from the adapter
 * of the activity's search view and reads one string from it. The column read depends on a decoded
 * name. That string goes to the suggestion store's insert and then into the search view's query
 * without submitting. Highlighting a suggestion is left to the default handling.
 */
package com.evlevo.android.ui;

import android.database.sqlite.SQLiteCursor;
import android.widget.SearchView;

import com.evlevo.android.objectmodel.ConsentStore;
import com.evlevo.android.objectmodel.IntentActionProvider;
import com.evlevo.android.ui.widget.UriBuilders;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.utility.search.BookSearchView;

import protection.runtime.text.codec.internal.core.StringDecoder;

import search.SuggestionStore;

class SuggestionListener implements SearchView.OnSuggestionListener {
    final MainActivity activity;

    SuggestionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.SearchView.OnSuggestionListener
    public boolean onSuggestionSelect(int i) {
        return false;
    }

    @Override // android.widget.SearchView.OnSuggestionListener
    public boolean onSuggestionClick(int i) {
        // The cursor must be an SQLiteCursor, or this cast throws ClassCastException.
        SQLiteCursor cursor = (SQLiteCursor) CursorHelper.getCursorAt(PrivacyPolicyUrl.getAdapter(getSearchView(getActivity(this))), i);
        joinStrings(FlagProvider.getQueryKey(), QueryKeys.getDefaultKey());
        // IndexProvider.getValue receives the cursor and a decoded name, and its result tells
        // CursorHelper which value to read from the row.
        String stringValue = CursorHelper.getStringValue(cursor, IndexProvider.getValue(cursor, joinStrings(ConsentStore.getPrefsKey(), QueryKeys.getDefaultKey())));
        countMatches(getCursorSource(getActivity(this)), stringValue);
        // false is passed as the submit flag, so the text only fills the field.
        setQuery(getSearchView(getActivity(this)), stringValue, false);
        // true marks the click as consumed.
        return true;
    }

    // Decodes an encoded string with the given key.
    public static String joinStrings(Object obj, Object obj2) {
        // Unlike the other listeners, decoding here needs PhaseProvider's state strictly negative;
        // zero already yields null.
        return PhaseProvider.getState() < 0
                ? StringDecoder.decode((String) obj, (String) obj2)
                : null;
    }

    public static long countMatches(Object obj, Object obj2) {
        // Yields 0 instead of the insert result unless LevelProvider's state is above zero.
        return LevelProvider.getState() > 0 ? ((SuggestionStore) obj).insert((String) obj2) : 0L;
    }

    public static SuggestionStore getCursorSource(Object obj) {
        return IntentActionProvider.getState() >= 0 ? MainActivity.getSuggestionStore((MainActivity) obj) : null;
    }

    public static MainActivity getActivity(Object obj) {
        return IndexProvider.getState() <= 0 ? ((SuggestionListener) obj).activity : null;
    }

    public static BookSearchView getSearchView(Object obj) {
        return UriBuilders.getState() <= 0 ? MainActivity.getBookSearchView((MainActivity) obj) : null;
    }

    public static void setQuery(Object obj, Object obj2, boolean z) {
        if (CursorHelper.getState() <= 0) {
            ((BookSearchView) obj).setQuery((CharSequence) obj2, z);
        }
    }
}
