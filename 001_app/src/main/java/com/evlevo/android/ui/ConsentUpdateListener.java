package com.evlevo.android.ui;

import app.account.ConsentManager;

import android.app.Activity;

import com.google.android.ump.FormError;

/** The ad-consent update for an unsubscribed user ended: the main screen goes on with ads or without. */
final class ConsentUpdateListener implements ConsentManager.ConsentFormListener {
    final MainActivity$AdsInitListener listener;
    final Activity activity;
    final ConsentManager consentManager;

    ConsentUpdateListener(MainActivity$AdsInitListener listener, Activity activity, ConsentManager consentManager) {
        this.listener = listener;
        this.activity = activity;
        this.consentManager = consentManager;
    }

    @Override
    public void onConsentResult(FormError formError) {
        MainActivity$AdsInitListener.onConsentResult(listener, activity, consentManager, formError);
    }
}
