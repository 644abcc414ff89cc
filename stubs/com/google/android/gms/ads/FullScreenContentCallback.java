package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' full-screen callback, fired by the placeholder ad screen (AdActivity). */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
