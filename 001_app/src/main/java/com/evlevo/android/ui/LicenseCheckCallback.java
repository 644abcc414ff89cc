/*
 * Shows a message tied to a menu item once the billing layer reports a purchase status. On a
 * purchase, the returned string is compared with two decoded values, and a match with either shows
 * one message. When neither matches, whether the activity is subscribed picks between two other
 * messages. Not purchased and error both show the same message. The static accessors read this
 * listener's fields only when a state check passes and otherwise return null or false.
 */
package com.evlevo.android.ui;

import android.view.MenuItem;

import billing.BillingManager;

import com.evlevo.android.objectmodel.IntentActionProvider;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.ui.widget.SeverityLevels;

import protection.runtime.text.codec.internal.core.StringDecoder;

/**
 * Holds the activity and the menu item for one status query, so each callback reports against the
 * item that started it.
 */
class LicenseCheckCallback implements BillingManager.PurchaseStatusListener {
    final MainActivity activity;
    final MenuItem menuItem;

    LicenseCheckCallback(MainActivity mainActivity, MenuItem menuItem) {
        this.activity = mainActivity;
        this.menuItem = menuItem;
    }

    @Override // billing.BillingManager.PurchaseStatusListener
    public void onNotPurchased() {
        ViewHelper.showMessage(getMenuItem(this), 2131231115);
    }

    @Override // billing.BillingManager.PurchaseStatusListener
    public void onPurchased(String str) {
        joinStrings(AdapterHelper.getTitleKey(), AdapterHelper.getMessageKey());
        // The first decoded value is tested first, and a match skips straight to the message at
        // the end of the method; a match with the second value does the same.
        if (!IntentActionProvider.equalsString(joinStrings(SeverityLevels.getEncodedLabel(), AdapterHelper.getMessageKey()), str)) {
            joinStrings(AdapterHelper.getTitleKey(), AdapterHelper.getMessageKey());
            if (!IntentActionProvider.equalsString(joinStrings(LevelProvider.getAltLevel(), AdapterHelper.getMessageKey()), str)) {
                // Only reached when str matched neither decoded value; the activity's subscription
                // state then picks the message.
                if (!hasSubscription(getActivity(this))) {
                    ViewHelper.showMessage(getMenuItem(this), 2131231070);
                    return;
                }
                ViewHelper.showMessage(getMenuItem(this), 2131231105);
                return;
            }
        }
        ViewHelper.showMessage(getMenuItem(this), 2131231126);
    }

    @Override // billing.BillingManager.PurchaseStatusListener
    public void onError() {
        ViewHelper.showMessage(getMenuItem(this), 2131231115);
    }

    public static MenuItem getMenuItem(Object obj) {
        // Yields null instead of the stored item whenever PhaseProvider's state is above zero.
        return PhaseProvider.getState() <= 0 ? ((LicenseCheckCallback) obj).menuItem : null;
    }

    public static MainActivity getActivity(Object obj) {
        return LevelProvider.getState() >= 0 ? ((LicenseCheckCallback) obj).activity : null;
    }

    // Decodes an encoded string with the given key.
    public static String joinStrings(Object obj, Object obj2) {
        // Returns null without decoding when ViewHelper's state is above zero; obj is the encoded
        // text and obj2 the key, both cast to String.
        return ViewHelper.getState() <= 0
                ? StringDecoder.decode((String) obj, (String) obj2)
                : null;
    }

    public static boolean hasSubscription(Object obj) {
        // Yields false, not null, when the guard fails, so onPurchased then takes the
        // not-subscribed message.
        return PrivacyPolicyUrl.getState() <= 0 ? MainActivity.isSubscribed((MainActivity) obj) : false;
    }

}
