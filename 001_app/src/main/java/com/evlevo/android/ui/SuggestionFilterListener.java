package com.evlevo.android.ui;

import search.SuggestionAdapter;

/** Acts on a suggestion of the live search: the search listener refreshes the suggestions for the query. */
class SuggestionFilterListener implements SuggestionAdapter.ActionListener {
    final MainActivity$SearchQueryListener listener;
    final SuggestionAdapter adapter;
    final String query;

    SuggestionFilterListener(MainActivity$SearchQueryListener listener, SuggestionAdapter adapter, String query) {
        this.listener = listener;
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void onSuggestionAction(String suggestion) {
        MainActivity$SearchQueryListener.onSuggestionChanged(listener, adapter, query, suggestion);
    }
}
