/*
 * Listens to a Firebase Realtime Database value and hands each snapshot to
 * BookRepository.loadUserData, with a UserDataLoadedListener built with this object. The static
 * onButtonClicked bridge leads to performReset. It resyncs the account lists, reloads the home
 * books, refreshes the category tabs and menu, marks data as loaded under the activity's lock and
 * then triggers pending links. Cancellation is only printed.
 */
package com.evlevo.android.ui;

import android.view.View;

import java.io.PrintStream;

import app.account.AccountManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evlevo.android.objectmodel.BookRepository;

class MainActivity$UserDataListener implements ValueEventListener {
	final MainActivity mainActivity;

    MainActivity$UserDataListener(MainActivity mainActivity1) {
        super();
        mainActivity = mainActivity1;
    }

    public static void onButtonClicked(MainActivity$UserDataListener userdatalistener, View view) {
        userdatalistener.performReset(view);
    }

    private void performReset(View view) {
        // Lists are synced before the fragments reload, so the reload happens after the sync call.
        AccountManager.getInstance(mainActivity).syncAllLists();
        MainActivity.getHomeFragment(mainActivity).loadBooks();
        MainActivity.getCategoryFragment(mainActivity).refreshTabs();
        MainActivity.refreshMenuItems(mainActivity);
        MainActivity.emptyCallback();
        // The flag is written under the activity's shared lock, so any code reading it under that
        // lock sees the update.
        synchronized (MainActivity.getLock(mainActivity)) {
            MainActivity.setDataLoaded(mainActivity, true);
        }
        // Comes after the flag is set, so pending links are handled once data counts as loaded.
        MainActivity.triggerPendingLinks(mainActivity);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        final StringBuilder sb = new StringBuilder();
        final char[] stringCharArr = string.toCharArray();
        for(int i=0; i<stringCharArr.length; i++) {
            switch(i%4) {
                case 0:
                    sb.append((char)(stringCharArr[i] ^ 0x2E986));
                    break;
                case 1:
                    sb.append((char)(stringCharArr[i] ^ 0x56d75ccf));
                    break;
                case 2:
                    sb.append((char)(stringCharArr[i] ^ 0xee6b873f));
                    break;
                default:
                    sb.append((char)~stringCharArr[i]);
            }
        }
        return sb.toString();
    }

    @Override
    public void onCancelled(DatabaseError databaseerror) {
        PrintStream out = System.out;
        decodeString("").intern();
        // The error is only printed to standard output, with no retry or user message.
        out.println(decodeString("").intern() + databaseerror.getMessage());
    }

    @Override
    public void onDataChange(DataSnapshot datasnapshot) {
        // Each change, including the first delivery, reloads user data through the repository.
        BookRepository.getInstance(mainActivity).loadUserData(datasnapshot, new UserDataLoadedListener(this));
    }
}
