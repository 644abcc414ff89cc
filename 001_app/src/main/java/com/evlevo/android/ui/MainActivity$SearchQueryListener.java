/*
 * Keeps search results and suggestions in step with the text typed into the SearchView. Each text
 * change clears the category selection, runs a book search and builds a new suggestion adapter
 * over history matches for the current text. That adapter holds a SuggestionFilterListener built
 * with this object and the text. Through the static onSuggestionChanged bridge, it records a
 * suggestion in history and re-queries the matches.
 */
package com.evlevo.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.widget.SearchView;

import com.evlevo.android.R;

import search.SuggestionAdapter;

class MainActivity$SearchQueryListener implements SearchView.OnQueryTextListener {
	final MainActivity mainActivity;

    MainActivity$SearchQueryListener(MainActivity mainActivity1) {
        super();
        mainActivity = mainActivity1;
    }

    public static void onSuggestionChanged(MainActivity$SearchQueryListener listener, SuggestionAdapter suggestionadapter, String s, String s1) {
        listener.refreshSuggestions(suggestionadapter, s, s1);
    }

    /**
     * s1 is added to history before s is queried, so a match for the new entry can appear in the
     * refreshed list.
     */
    private void refreshSuggestions(SuggestionAdapter suggestionadapter, String s, String s1) {
        MainActivity.getSuggestionHistory(mainActivity).addSuggestion(s1);
        Cursor cursor = MainActivity.getSuggestionHistory(mainActivity).findMatches(s);
        // Swapping the cursor and notifying redraws the existing adapter without building a new
        // one.
        suggestionadapter.changeCursor(cursor);
        suggestionadapter.notifyDataSetChanged();
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        final StringBuilder sb = new StringBuilder();
        final char[] stringCharArr = string.toCharArray();
        for(int i=0; i<stringCharArr.length; i++) {
            switch(i%4) {
                case 0:
                    sb.append((char)(stringCharArr[i] ^ 0x2e2c9));
                    break;
                case 1:
                    sb.append((char)(stringCharArr[i] ^ 0x56cd4206));
                    break;
                case 2:
                    sb.append((char)(stringCharArr[i] ^ 0xe2b1086f));
                    break;
                default:
                    sb.append((char)~stringCharArr[i]);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing takes the view out of category mode before the text search runs.
        MainActivity.getSearchView(mainActivity).setCategorySelected(false);
        MainActivity.getSearchFragment(mainActivity).searchBooks(s);
        Context context = mainActivity.getBaseContext();
        Cursor cursor = MainActivity.getSuggestionHistory(mainActivity).findMatches(s);
        decodeString("").intern();
        String s1 = decodeString("").intern();
        // A new adapter is built on every keystroke, binding the column named by s1 to
        // suggestion_text, with flags 0.
        SuggestionAdapter suggestionadapter = new SuggestionAdapter(context, R.layout.suggestion_item, cursor, s1, R.id.suggestion_text, 0);
        SuggestionFilterListener suggestionfilterlistener = new SuggestionFilterListener(this, suggestionadapter, s);
        suggestionadapter.setSuggestionListener(suggestionfilterlistener);
        MainActivity.getSearchView(mainActivity).setSuggestionsAdapter(suggestionadapter);
        // Returning true marks the change as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }
}
