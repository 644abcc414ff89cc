/*
 * Answers the account manager's access check for the video's caption button: a subscriber gets the
 * caption slider popup toggled on the video screen, anyone else gets the caption paywall.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

/** The video's caption button (premium): shows or hides the captions. */
class CaptionAccessCallback implements AccountManager.AccessCallback {
    final VideoSummaryActivity.PlayerControls controls;

    CaptionAccessCallback(VideoSummaryActivity.PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public void onUnsubscribed() {
        PurchaseActivity.showPaywall(controls.activity(), ShotType.VIDEO_CAPTION);
    }

    @Override
    public void onSubscribed(String plan) {
        VideoSummaryActivity.triggerToggleSliderPopup(controls.activity());
    }

    /**
     * An error neither toggles captions nor shows a paywall, so the screen stays as it was.
     */
    @Override
    public void onError() {
    }
}
