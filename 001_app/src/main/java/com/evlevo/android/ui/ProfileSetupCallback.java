package com.evlevo.android.ui;

/** A signed-in user without a full name, after the connectivity check: the session resumes and asks for it. */
final class ProfileSetupCallback implements BoardingActivity.LoginCallback {
    final BoardingActivity activity;

    ProfileSetupCallback(BoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        BoardingActivity.resumeLogin(activity);
    }
}
