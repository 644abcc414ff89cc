package com.revenuecat.purchases;

import android.util.Log;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.PricingPhase;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.SubscriptionOption;
import com.revenuecat.purchases.models.SubscriptionOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;

/**
 * Stand-in for RevenueCat's {@code Purchases} (com.revenuecat.purchases:purchases): no backend, and a store that
 * offers plans but sells nothing, as on a device without Play billing. The offerings hold the plans below (no free
 * trial); a purchase ends in PurchaseNotAllowedError; a restore finds what the customer holds. The customer starts
 * unpaid (no entitlement); only a test's own {@link #grantEntitlementForTest} gives one.
 * Subscriber attributes are kept and logged (tag "Purchases").
 */
public class Purchases {

    /** The store's plans: package, product id, store title, price, price in micros, billing period (none: one-time). */
    private static final String[][] PLANS = {
            {"$rc_monthly", "evlevo_monthly", "Premium Monthly (EvleVo)", "$4.99", "4990000", "P1M"},
            {"$rc_annual", "evlevo_annual", "Premium Annual (EvleVo)", "$39.99", "39990000", "P1Y"},
            {"$rc_lifetime", "evlevo_lifetime", "Premium Lifetime (EvleVo)", "$99.99", "99990000", null},
    };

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

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        getCustomerInfo(callback);
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        List<Package> packages = new ArrayList<>();
        for (String[] plan : PLANS) {
            Price price = new Price(plan[3], Long.parseLong(plan[4]), "USD");
            Period period = plan[5] == null ? null : new Period(plan[5]);
            SubscriptionOptions options = period == null ? null : new SubscriptionOptions(Collections.singletonList(
                    new SubscriptionOption(Collections.singletonList(new PricingPhase(period, price)))));
            packages.add(new Package(plan[0], new StoreProduct(plan[1], plan[2], price, period, options)));
        }
        callback.onReceived(new Offerings(new Offering(packages)));
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        String product = params.purchasedPackage.getProduct().getId();
        Log.i("Purchases", "Purchase of " + product + (params.oldProductId == null ? "" : " replacing " + params.oldProductId)
                + ": billing is not available on this device");
        callback.onError(new PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError,
                "The device or user is not allowed to make the purchase."), false);
    }

    public void setEmail(String email) {
        setAttributes(java.util.Collections.singletonMap("$email", email));
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes.putAll(attributes);
        Log.i("Purchases", "Subscriber attributes of " + appUserID + ": " + this.attributes);
    }

    /** Signs the customer out: its entitlements and attributes are dropped. */
    public void logOut() {
        entitlements.clear();
        attributes.clear();
    }

    /** Test hook, called by no app code: what a completed store purchase would give this customer. */
    public void grantEntitlementForTest(EntitlementInfo entitlement) {
        entitlements.put(entitlement.getIdentifier(), entitlement);
    }
}
