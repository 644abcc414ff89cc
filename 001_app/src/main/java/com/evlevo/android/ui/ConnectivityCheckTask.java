/*
 * A Runnable holding one onboarding activity and one login callback until it runs, then handing
 * both to the activity's static connectivity check, which finishes with that callback.
 */
package com.evlevo.android.ui;

/** Runs the onboarding's connectivity check off the main thread. */
final class ConnectivityCheckTask implements Runnable {
    final BoardingActivity activity;
    final BoardingActivity.LoginCallback callback;

    ConnectivityCheckTask(BoardingActivity activity, BoardingActivity.LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        BoardingActivity.runConnectivityCheck(activity, callback);
    }
}
