/*
 * Answers the access check for not being asked to share again after a video: a subscriber has the
 * choice applied and the screen closes, anyone else sees the paywall.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** Don't ask to share again after a video (premium), from the share prompt. */
class RateAppAccessCallback implements AccountManager.AccessCallback {
    final VideoSummaryActivity activity;

    RateAppAccessCallback(VideoSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(activity, ShotType.VIDEO_DONT_SHOW_GIFT);
    }

    @Override
    public void onSubscribed(String plan) {
        VideoSummaryActivity.triggerDontShowShareAgain(activity);
        activity.finish();
    }

    @Override
    public void onError() {
        // An error closes the video screen without applying the choice.
        activity.finish();
    }
}
