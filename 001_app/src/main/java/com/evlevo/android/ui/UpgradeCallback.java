/*
 * Routes an upgrade or unlock action by purchase status. When a purchase string matches either of
 * two decoded values, the manage-subscription screen opens with the general purchase source. Any
 * other purchase string goes to ConsentStore.handlePurchase. When nothing is purchased, the
 * purchase screen opens instead. upgradeFlag decides whether an analytics event is logged before
 * either screen opens. Errors are ignored.
 */
package com.evlevo.android.ui;


import analytics.AnalyticsEvent;
import analytics.AnalyticsManager;

import android.app.Activity;
import android.content.Context;

import billing.BillingManager;
import billing.PurchaseSource;

import com.evlevo.android.objectmodel.ConsentStore;
import com.evlevo.android.objectmodel.IntentActionProvider;
import com.evlevo.android.ui.widget.UriBuilders;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.ui.widget.SeverityLevels;

import java.util.Map;

import protection.runtime.text.codec.internal.core.StringDecoder;

class UpgradeCallback implements BillingManager.PurchaseStatusListener {
    final MainActivity activity;
    /**
     * When true, shouldNotify lets an analytics event be logged before navigation.
     */
    final boolean upgradeFlag;

    UpgradeCallback(MainActivity mainActivity, boolean z) {
        this.activity = mainActivity;
        this.upgradeFlag = z;
    }

    @Override // billing.BillingManager.PurchaseStatusListener
    public void onPurchased(String str) {
        joinStrings(PrivacyPolicyUrl.getEncodedKey(), IndexProvider.getTag());
        // str is compared first with one decoded value and, if that fails, with a second; a match
        // with either falls through to the subscription screen.
        if (!IntentActionProvider.equalsString(str, joinStrings(PhaseProvider.getPhaseKey(), IndexProvider.getTag()))) {
            joinStrings(PrivacyPolicyUrl.getEncodedKey(), IndexProvider.getTag());
            if (!IntentActionProvider.equalsString(str, joinStrings(UriBuilders.getUrl(), IndexProvider.getTag()))) {
                // Neither value matched: the purchase is handed off with false, and no event is
                // logged or screen opened.
                ConsentStore.handlePurchase(getActivity(this), false, str);
                return;
            }
        }
        if (shouldNotify(this)) {
            // The event is logged with a null parameter map.
            sendUpdate(getEventSender(), getActivity(this), ViewHelper.getEventName(getUpgradeEvent()), null);
        }
        // false is passed as the last argument to ManageSubscriptionActivity.launch.
        openSubscription(getActivity(this), str, getGeneralSource(), false);
    }

    @Override // billing.BillingManager.PurchaseStatusListener
    public void onError() {
    }

    @Override // billing.BillingManager.PurchaseStatusListener
    public void onNotPurchased() {
        if (shouldNotify(this)) {
            sendUpdate(getEventSender(), getActivity(this), ViewHelper.getEventName(getUnlockEvent()), null);
        }
        // Opens the purchase screen whether or not the event was logged.
        openPurchase(getActivity(this), getGeneralSource());
    }

    public static void sendUpdate(Object obj, Object obj2, Object obj3, Object obj4) {
        // Logs only when UriBuilders' state is zero or below; obj4 is cast to a raw Map and may be
        // null.
        if (UriBuilders.getState() <= 0) {
            ((AnalyticsManager) obj).logEvent((Context) obj2, (String) obj3, (Map) obj4);
        }
    }

    // Decodes an encoded string with the given key.
    public static String joinStrings(Object obj, Object obj2) {
        return PhaseProvider.getState() <= 0
                ? StringDecoder.decode((String) obj, (String) obj2)
                : null;
    }

    public static AnalyticsEvent getUnlockEvent() {
        // Null when QueryKeys' state is zero or above, so the event name is looked up for null.
        return QueryKeys.getState() < 0 ? AnalyticsEvent.TAPPED_TO_UNLOCK_PREMIUM_FEATURES : null;
    }

    public static void openSubscription(Object obj, Object obj2, Object obj3, boolean z) {
        if (FlagProvider.getState() < 0) {
            ManageSubscriptionActivity.launch((Activity) obj, (String) obj2, (PurchaseSource) obj3, z);
        }
    }

    public static AnalyticsManager getEventSender() {
        return ConsentStore.getState() >= 0 ? AnalyticsManager.getInstance() : null;
    }

    public static void openPurchase(Object obj, Object obj2) {
        if (PhaseProvider.getState() <= 0) {
            // The activity must be a BaseActivity or this cast throws.
            PurchaseActivity.launch((BaseActivity) obj, (PurchaseSource) obj2);
        }
    }

    public static MainActivity getActivity(Object obj) {
        return IntentActionProvider.getState() >= 0 ? ((UpgradeCallback) obj).activity : null;
    }

    public static AnalyticsEvent getUpgradeEvent() {
        // Unlike the unlock event, this one needs SeverityLevels' state above zero; otherwise
        // null.
        return SeverityLevels.getState() > 0 ? AnalyticsEvent.TAPPED_TO_UPGRADE_SUBSCRIPTION : null;
    }

    public static boolean shouldNotify(Object obj) {
        return IntentActionProvider.getState() >= 0 ? ((UpgradeCallback) obj).upgradeFlag : false;
    }

    public static PurchaseSource getGeneralSource() {
        // Null when AdapterBinder's state is above zero, and both launch calls then get a null
        // source.
        return AdapterBinder.getState() <= 0 ? PurchaseSource.GENERAL : null;
    }

}
