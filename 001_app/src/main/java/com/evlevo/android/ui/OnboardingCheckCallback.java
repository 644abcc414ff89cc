package com.evlevo.android.ui;

/** After the onboarding's connectivity check: the sign-in form. */
final class OnboardingCheckCallback implements BoardingActivity.LoginCallback {
    final BoardingActivity activity;

    OnboardingCheckCallback(BoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        BoardingActivity.triggerSignInIfNeeded(activity);
    }
}
