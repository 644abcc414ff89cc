package com.revenuecat.purchases;

import android.util.Log;

import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import java.util.HashMap;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;

/**
 * Stand-in for RevenueCat's {@code Purchases} (com.revenuecat.purchases:purchases): no store and no backend. The
 * customer starts unpaid (no entitlement); only a test's own {@link #grantEntitlementForTest} gives one.
 * Subscriber attributes are kept and logged (tag "Purchases").
 */
public class Purchases {

    private static Purchases sharedInstance;
    private final String appUserID;
    private final Map<String, EntitlementInfo> entitlements = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();

    private Purchases(String appUserID) {
        this.appUserID = appUserID;
    }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration.appUserID);
        return sharedInstance;
    }

    public static synchronized boolean isConfigured() {
        return sharedInstance != null;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new UninitializedPropertyAccessException("There is no singleton instance. "
                    + "Make sure you configure Purchases before trying to get the default instance.");
        }
        return sharedInstance;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        callback.onReceived(new CustomerInfo(new EntitlementInfos(new HashMap<>(entitlements))));
    }

    public void setEmail(String email) {
        setAttributes(java.util.Collections.singletonMap("$email", email));
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes.putAll(attributes);
        Log.i("Purchases", "Subscriber attributes of " + appUserID + ": " + this.attributes);
    }

    /** Test hook, called by no app code: what a completed store purchase would give this customer. */
    public void grantEntitlementForTest(EntitlementInfo entitlement) {
        entitlements.put(entitlement.getIdentifier(), entitlement);
    }
}
