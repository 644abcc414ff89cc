package com.evlevo.android.ui;

/** Completes a login callback on the main thread. */
final class CallbackTask implements Runnable {
    final BoardingActivity.LoginCallback callback;

    CallbackTask(BoardingActivity.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
