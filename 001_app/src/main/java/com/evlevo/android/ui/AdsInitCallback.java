/*
 * Acts as the startup-check callback that requests consent, records an analytics event for the
 * outcome, starts Mobile Ads when the consent helper allows ads, and hands control back to
 * MainActivity. onSuccess gets the consent helper for the main activity and asks it to request
 * consent on the anchor activity. The result listener routes into handleConsentResult. onFailure
 * and onError skip the request and go straight to notifyConsentDone. Most calls go through static
 * helpers that perform the wrapped action only when their guard check passes, and return null or
 * false otherwise.
 */
package com.evlevo.android.ui;

import ads.InterstitialController;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evlevo.android.objectmodel.ConsentStore;
import com.evlevo.android.objectmodel.IntentActionProvider;
import com.evlevo.android.ui.widget.StringResources;
import com.evlevo.android.ui.widget.UriBuilders;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.ui.widget.StringKeys;
import com.evlevo.android.ui.widget.SeverityLevels;

import java.util.HashMap;
import java.util.Map;

import obfuscator.runtime.strings.support.internal.decode.StringDecoder;

public class AdsInitCallback implements consent.StartupCheck.Callback {
    /**
     * Serves as the analytics context in the not-allowed branch, as the source of the ads manager
     * and interstitial, and as the target of onConsentDone.
     */
    final MainActivity mainActivity;
    /**
     * Anchor for the consent request, for the analytics events after it, and for the Context
     * passed to MobileAds.initialize.
     */
    final Activity activity;

    AdsInitCallback(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        consent.ConsentHelper consentInformation = getConsentInfo(StringResources.key2(getMainActivity(this)));
        Activity activity = getAnchorActivity(this);
        // The listener captures this activity and helper, so handleConsentResult checks the same
        // helper that issued the request.
        requestConsent(consentInformation, activity,
                (consent.ConsentHelper.ResultListener) formError -> invokeHandleConsentResult(this, activity, consentInformation, formError));
    }

    @Override
    public void onFailure(String error) {
        // A failed startup check still reports completion, so MainActivity continues without a
        // consent result.
        notifyConsentDone(getMainActivity(this), getAnchorActivity(this));
    }

    @Override
    public void onError() {
        notifyConsentDone(getMainActivity(this), getAnchorActivity(this));
    }

    /**
     * A null formError counts as success. Either way one event is logged, then ads are allowed or
     * a different event is logged. notifyConsentDone runs last on every path and does not wait for
     * the ads initialization listener.
     */
    private void handleConsentResult(Activity activity, consent.ConsentHelper consentInformation, consentform.FormFailure formError) {
        if (formError != null) {
            Map<analytics.PropertyKey, String> props = new HashMap<>();
            // Stores the form error's message under the EXCEPTION property key, which goes with
            // the event as its property map.
            BuilderGuards.putEntry(props, exceptionSeverity(), getErrorMessage(formError));
            analytics.Tracker tracker = getTracker();
            // Result is not used.
            combineKeys(ListenerGuards.errorText(), StringKeys.key2());
            logConsentEvent(tracker, activity, combineKeys(SeverityLevels.errorText(), StringKeys.key2()), props);
        } else {
            analytics.Tracker tracker = getTracker();
            combineKeys(ConsentStore.key2(), TitleGuards.key1());
            logEvent(tracker, activity, combineKeys(UriBuilders.eventText(), TitleGuards.key1()));
        }

        // isConsentRequired returns the helper's isAdsAllowed, or false when its guard fails,
        // which takes the else branch and skips ads setup.
        if (isConsentRequired(consentInformation)) {
            // MobileAds.initialize reports completion through the listener, which calls
            // onAdsInitialized through invokeOnAdsInitialized.
            initMobileAds(activity, (OnInitializationCompleteListener) status -> invokeOnAdsInitialized(this, status));
        } else {
            analytics.Tracker tracker = getTracker();
            MainActivity mainActivity = getMainActivity(this);
            combineKeys(ConsentStore.key2(), TitleGuards.key1());
            logEvent(tracker, mainActivity, combineKeys(StringResources.eventText(), TitleGuards.key1()));
        }
        notifyConsentDone(getMainActivity(this), activity);
    }

    /**
     * Runs only after the SDK reports initialization. It starts the ads manager first and then
     * asks the interstitial controller to load.
     */
    private void onAdsInitialized(InitializationStatus status) {
        startAds(getAdsManager(getMainActivity(this)));
        ensureLoaded(getInterstitialAd(getMainActivity(this)));
    }

    // Helpers below forward to the wrapped call only when their guard check passes.
    public static String combineKeys(Object arg1, Object arg2) {
        // Builds a string from two key values with StringDecoder.decode; yields null when the
        // guard fails, so callers may get null text.
        return ListenerGuards.guard1() <= 0 ? StringDecoder.decode((String) arg1, (String) arg2) : null;
    }

    public static ads.AdsManager getAdsManager(Object target) {
        return ViewGuards.guard1() <= 0 ? MainActivity.getAdsManager((MainActivity) target) : null;
    }

    public static void logConsentEvent(Object target, Object arg1, Object arg2, Object arg3) {
        if (BuilderGuards.guard1() >= 0) {
            ((analytics.Tracker) target).logEventWithProperties((Context) arg1, (String) arg2, (Map) arg3);
        }
    }

    public static void ensureLoaded(Object target) {
        if (ResultGuards.guard1() < 0) {
            ((InterstitialController) target).load();
        }
    }

    public static void startAds(Object target) {
        if (StringResources.guard1() > 0) {
            ((ads.AdsManager) target).start();
        }
    }

    public static void logEvent(Object target, Object arg1, Object arg2) {
        if (ClickGuards.guard1() >= 0) {
            ((analytics.Tracker) target).logEvent((Context) arg1, (String) arg2);
        }
    }

    public static analytics.Tracker getTracker() {
        return SeverityLevels.guard1() >= 0 ? analytics.Tracker.getInstance() : null;
    }

    public static String getErrorMessage(Object target) {
        return BuilderGuards.guard1() >= 0 ? ((consentform.FormFailure) target).getMessage() : null;
    }

    public static boolean isConsentRequired(Object target) {
        // The false fallback means a failed guard is treated as ads not allowed.
        return GuardFlags.guard1() < 0 ? ((consent.ConsentHelper) target).isAdsAllowed() : false;
    }

    public static void invokeOnAdsInitialized(Object arg1, Object arg2) {
        if (IntentActionProvider.guard1() > 0) {
            ((AdsInitCallback) arg1).onAdsInitialized((InitializationStatus) arg2);
        }
    }

    public static Activity getAnchorActivity(Object target) {
        // Returns the anchor activity field, or null when the guard fails.
        return SeverityLevels.guard1() >= 0 ? ((AdsInitCallback) target).activity : null;
    }

    public static void invokeHandleConsentResult(Object target, Object arg1, Object arg2, Object arg3) {
        if (ResultGuards.guard1() <= 0) {
            ((AdsInitCallback) target).handleConsentResult((Activity) arg1, (consent.ConsentHelper) arg2, (consentform.FormFailure) arg3);
        }
    }

    public static analytics.PropertyKey exceptionSeverity() {
        return ClickGuards.guard1() > 0 ? analytics.PropertyKey.EXCEPTION : null;
    }

    public static consent.ConsentHelper getConsentInfo(Object target) {
        // getInstance takes the Context from its argument.
        return DialogGuards.guard1() <= 0 ? consent.ConsentHelper.getInstance((Context) target) : null;
    }

    public static void initMobileAds(Object arg1, Object arg2) {
        if (ListenerGuards.guard1() < 0) {
            MobileAds.initialize((Context) arg1, (OnInitializationCompleteListener) arg2);
        }
    }

    public static void requestConsent(Object target, Object arg1, Object arg2) {
        if (PrivacyPolicyUrl.guard1() <= 0) {
            ((consent.ConsentHelper) target).request((Activity) arg1, (consent.ConsentHelper.ResultListener) arg2);
        }
    }

    public static InterstitialController getInterstitialAd(Object target) {
        return GuardFlags.guard1() < 0 ? MainActivity.getInterstitialAd((MainActivity) target) : null;
    }

    public static void notifyConsentDone(Object target, Object arg1) {
        if (StringResources.guard1() > 0) {
            // Hands both activities to MainActivity.onConsentDone, the single exit point of every
            // callback path.
            MainActivity.onConsentDone((MainActivity) target, (Activity) arg1);
        }
    }

    public static MainActivity getMainActivity(Object target) {
        // Returns the main activity field, or null when the guard fails.
        return BuilderGuards.guard1() >= 0 ? ((AdsInitCallback) target).mainActivity : null;
    }

}
