package com.evlevo.android.ui;

/** A guest back on the onboarding after its connectivity check: the sign-in form. */
final class GuestSessionCallback implements BoardingActivity.LoginCallback {
    final BoardingActivity activity;

    GuestSessionCallback(BoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        BoardingActivity.triggerSignInPrompt(activity);
    }
}
