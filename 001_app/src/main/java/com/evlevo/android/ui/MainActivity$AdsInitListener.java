/*
 * Runs the ad start-up path for the main screen once the account check reports back. The
 * subscribed and error callbacks go straight to the notification permission request. The
 * unsubscribed callback asks ConsentManager for a consent update instead. The consent handler logs
 * the result, starts the Mobile Ads SDK only when consent allows ad requests, and then issues the
 * same permission request. The static entry points let the helper listeners it creates
 * (ConsentUpdateListener, AdInitListener) reach its private handlers.
 */
package com.evlevo.android.ui;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.HashMap;
import java.util.Map;

import app.account.AccountManager;
import app.account.ConsentManager;
import app.analytics.Analytics;
import app.analytics.AnalyticsParam;
import com.google.android.ump.FormError;

class MainActivity$AdsInitListener implements AccountManager.AccessCallback {
	/**
	 * Activity passed to the consent update and the permission request; it may differ from the
	 * outer activity.
	 */
	final Activity activity;
	/**
	 * Outer activity, used to reach its fragments and for the ad-less analytics event.
	 */
	final MainActivity mainActivity;

    MainActivity$AdsInitListener(MainActivity mainactivity, Activity activity1) {
        mainActivity = mainactivity;
        activity = activity1;
    }

    /**
     * Static bridge so a separate listener object can reach the private SDK-ready handler.
     */
    public static void onInitComplete(MainActivity$AdsInitListener listener, InitializationStatus initializationstatus) {

        listener.initAdsSdk(initializationstatus);
    }
    public static void onConsentResult(MainActivity$AdsInitListener listener, Activity gmActivity, ConsentManager gmPanel, FormError formError) {

        listener.handleConsentResult(gmActivity, gmPanel, formError);
    }

    /**
     * The initialization status is ignored, so both ad loads start whatever the per-adapter states
     * are.
     */
    private void initAdsSdk(InitializationStatus i) {
        MainActivity.getHomeFragment(mainActivity).loadAds();
        MainActivity.getSearchFragment(mainActivity).loadRewardedAd();
    }

    private void handleConsentResult(Activity activity1, ConsentManager consentmanager, FormError formError) {
        // A form error is recorded with its message as the EXCEPTION parameter, while success logs
        // a plain named event. Either way the flow goes on to the ad decision, so a failed consent
        // form does not stop start-up.
        if(formError!=null) {
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.EXCEPTION, formError.getMessage());
            Analytics analytics = Analytics.getInstance();
            decodeString("").intern();
            String s = decodeString("").intern();
            analytics.recordEvent(activity1, s, params);
        } else
        {
            Analytics analytics = Analytics.getInstance();
            decodeString("").intern();
            String s = decodeString("").intern();
            analytics.trackNamedEvent(activity1, s);
        }
        // The SDK is initialized only when consent allows ad requests. Otherwise an event is
        // logged against the outer activity and no ads are loaded.
        if(consentmanager.canRequestAds()) MobileAds.initialize(activity1, new AdInitListener(this));
        else {
            Analytics analytics = Analytics.getInstance();
            MainActivity mainactivity = mainActivity;
            decodeString("").intern();
            String s1 = decodeString("").intern();
            analytics.trackNamedEvent(mainactivity, s1);
        }
        // Runs after both branches, so the permission request never waits on SDK initialization
        // finishing.
        MainActivity.requestNotificationPermissionFor(mainActivity, activity1);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        final StringBuilder sb = new StringBuilder();
        final char[] stringCharArr = string.toCharArray();
        for(int i=0; i<stringCharArr.length; i++) {
            // Each character is transformed by its position modulo 4. Positions 0, 1 and 2 are
            // XORed with three fixed keys and cast back to char, which keeps only the low 16 bits.
            // Position 3 is bitwise-complemented, and index 4 starts the cycle again.
            switch(i%4) {
                case 0:
                    sb.append((char)(stringCharArr[i] ^ 0x4BC0E));
                    break;
                case 1:
                    sb.append((char)(stringCharArr[i] ^ 0x59d03bde));
                    break;
                case 2:
                    sb.append((char)(stringCharArr[i] ^ 0x795f11df));
                    break;
                default:
                    sb.append((char)~stringCharArr[i]);
            }
        }
        return sb.toString();
    }


    @Override
    public void onUnsubscribed() {
        // The consent manager is obtained through the application context, so it is not tied to
        // this activity instance.
        ConsentManager consentManager = ConsentManager.getInstance(mainActivity.getApplicationContext());
        Activity activity1 = activity;
        ConsentUpdateListener updateListener = new ConsentUpdateListener(this, activity1, consentManager);
        consentManager.requestConsentUpdate(activity1, updateListener);
    }

    @Override
    public void onSubscribed(String s) {
        // A subscribed user gets no consent flow and no ads, only the permission request.
        MainActivity.requestNotificationPermissionFor(mainActivity, activity);
    }

    @Override
    public void onError() {
        MainActivity.requestNotificationPermissionFor(mainActivity, activity);
    }
}
