/*
 * Handles the outcome of a store purchase started by PurchaseActivity.purchasePackage and turns it
 * into analytics events, an entitlement update and an activity result. On completion it looks up
 * one named entitlement in the returned customer info: an active one is recorded and applied and
 * the activity finishes with RESULT_PURCHASED, and anything else finishes with RESULT_FAILED.
 * Errors split three ways: a user cancellation leaves the screen open and unblocks back
 * navigation, a pending payment shows a two-button dialog, and any other error finishes with
 * RESULT_FAILED.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.account.AccountManager;
import app.account.PrefsStore;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PeriodType;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchasesErrorCode;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.StoreTransaction;
import com.evlevo.android.R;

import java.util.HashMap;
import java.util.Map;

class PurchaseResultCallback implements PurchaseCallback {

    /**
     * Supplies context, the result target and the after-login, feature and lifetime-package
     * accessors.
     */
    final PurchaseActivity activity;
    /**
     * Kept so onCompleted can tell whether the lifetime package was the one bought.
     */
    final Package purchasePackage;

    PurchaseResultCallback(PurchaseActivity activity, Package purchasePackage) {
        this.activity = activity;
        this.purchasePackage = purchasePackage;
    }
    @Override
    public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
        EntitlementInfos allEntitlements = customerInfo.getEntitlements();
        decode("").intern();
        EntitlementInfo entitlement = allEntitlements.get(decode("").intern());
        // A missing or inactive entitlement counts as failure even though the store reported the
        // transaction completed.
        if (entitlement != null && entitlement.isActive()) {
            boolean isGiftLifetime = PrefsStore.getInstance(activity).isGiftLifetime();
            Map<String, Object> payload = new HashMap<>();
            payload.put(AnalyticsParam.PRODUCT_ID.name(), entitlement.getProductIdentifier());
            payload.put(AnalyticsParam.GIFT_LIFETIME_CONFIG.name(), isGiftLifetime);
            payload.put(AnalyticsParam.AFTER_LOGIN.name(), activity.isAfterLogin());
            payload.put(AnalyticsParam.IS_TRIAL.name(), entitlement.getPeriodType() == PeriodType.TRIAL);
            payload.put(AnalyticsParam.REQUESTED_FEATURE.name(), activity.getRequestedFeature());

            Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.PURCHASE_COMPLETED.name(), payload);
            // Reference comparison against the package from the same offerings load; the gift flag
            // is stored only for a lifetime purchase while the gift configuration is on.
            if (purchasePackage == activity.getLifetimePackage() && isGiftLifetime) {
                PrefsStore.getInstance(activity).setCouldGiftSubscription();
            }
            // The entitlement is applied before the result is set and the activity finishes, so
            // the caller sees the account already updated.
            AccountManager.getInstance(activity).applyEntitlement(entitlement, true);
            activity.setResult(PurchaseActivity.RESULT_PURCHASED, new Intent());
            activity.finish();
        } else {
            Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.PURCHASE_FAILED.name(), null);
            activity.setResult(PurchaseActivity.RESULT_FAILED, new Intent());
            activity.finish();
        }
    }

    @Override
    public void onError(PurchasesError error, boolean isUserCancelled) {
        // A cancel does not finish the screen; clearing the flag lets the user pick again or
        // leave.
        if (isUserCancelled) {
            Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.PURCHASE_CANCELED.name(), null);
            activity.setPurchaseInProgress(false);
        } else {
            Map<String, Object> payload = new HashMap<>();
            payload.put(AnalyticsParam.EXCEPTION.name(), error.toString());
            Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.PURCHASE_FAILED.name(), payload);
            // A pending payment keeps purchaseInProgress true, so back still shows the in-progress
            // dialog while this one is open.
            if (error.getCode() == PurchasesErrorCode.PaymentPendingError) {
                decode("").intern();
                decode("").intern();
                decode("").intern();
                new MaterialAlertDialogBuilder(activity)
                        .setTitle(decode("").intern())
                        .setMessage(decode("").intern())
                        .setPositiveButton(R.string.ok, new PurchasePositiveListener(this))
                        .setNegativeButton(decode("").intern(), new PurchaseNegativeListener(this))
                        .show();
            } else {
                activity.setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                activity.finish();
            }
        }
    }

    /**
     * finish only schedules closing, so showNotice still runs on the same activity afterwards; no
     * result is set, so the caller gets the default.
     */
    void navigateAfterPurchaseError(DialogInterface dialog, int which) {
        activity.finish();
        decode("").intern();
        activity.showNotice(decode("").intern());
    }

    /**
     * Closes without setting a result.
     */
    void finishOnDismiss(DialogInterface dialog, int which) {
        activity.finish();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        // Same per-position scheme as PurchaseActivity's decoder, with this class's own keys.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x2de55));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56cc780a));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xe269b567));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
