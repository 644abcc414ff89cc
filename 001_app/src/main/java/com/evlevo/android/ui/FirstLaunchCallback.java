package com.evlevo.android.ui;

/** The first launch, once the remote settings are fetched: the onboarding starts. */
final class FirstLaunchCallback implements BoardingActivity.LoginCallback {
    final BoardingActivity activity;

    FirstLaunchCallback(BoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        BoardingActivity.startFlow(activity);
    }
}
