package com.evlevo.android.ui;

import android.view.View;

/** Called once the user's data is stored: the main screen refreshes its tabs and menus. */
final class UserDataLoadedListener implements View.OnClickListener {
    final MainActivity$UserDataListener listener;

    UserDataLoadedListener(MainActivity$UserDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        MainActivity$UserDataListener.onButtonClicked(listener, view);
    }
}
