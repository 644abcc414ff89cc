/*
 * Handles the reply to PurchaseActivity's restore request. Received customer info clears the
 * in-progress flag and checks one named entitlement. If it is active, a non-cancelable dialog
 * waits for OK, then logs, sets RESULT_PURCHASED, applies the entitlement and finishes. If not, a
 * not-found dialog offers an OK that keeps the screen open and a second button that finishes and
 * shows a notice; an error finishes at once with RESULT_FAILED.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.account.AccountManager;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.evlevo.android.R;

import java.util.HashMap;
import java.util.Map;

class RestoreCallback implements ReceiveCustomerInfoCallback {

    final PurchaseActivity activity;

    RestoreCallback(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(PurchasesError error) {
        activity.setResult(PurchaseActivity.RESULT_FAILED, new Intent());
        activity.finish();
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        // Cleared first so back navigation works while either dialog is shown.
        activity.setPurchaseInProgress(false);
        EntitlementInfos allEntitlements = customerInfo.getEntitlements();
        decode("").intern();
        EntitlementInfo entitlement = allEntitlements.get(decode("").intern());
        // A missing or inactive entitlement takes the not-found path.
        if (entitlement != null && entitlement.isActive()) {
            decode("").intern();
            // Not cancelable, so the entitlement is granted only through the OK button and a tap
            // outside cannot skip it.
            new MaterialAlertDialogBuilder(activity)
                    .setMessage(decode("").intern())
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> grantRestoredEntitlement(entitlement, dialog, which))
                    .show();
        } else {
            decode("").intern();
            new MaterialAlertDialogBuilder(activity).setTitle(R.string.restore_purchase)
                    .setMessage(R.string.restore_purchase_not_found_message)
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(decode("").intern(), (dialog, which) -> onNotFoundDismissed(dialog, which))
                    .show();
        }
    }

    /**
     * Finishes without setting a result, so the caller sees the default, then shows a notice
     * through the closing activity.
     */
    private void onNotFoundDismissed(DialogInterface dialog, int which) {
        activity.finish();
        decode("").intern();
        activity.showNotice(decode("").intern());
    }

    /**
     * Logs the restore with the product id and after-login flag, then reports success and applies
     * the entitlement before finishing.
     */
    private void grantRestoredEntitlement(EntitlementInfo entitlement, DialogInterface dialog, int which) {
        Map<String, Object> payload = new HashMap<>();
        payload.put(AnalyticsParam.PRODUCT_ID.name(), entitlement.getProductIdentifier());
        payload.put(AnalyticsParam.AFTER_LOGIN.name(), activity.isAfterLogin());
        Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.PURCHASE_RESTORED.name(), payload);
        activity.setResult(PurchaseActivity.RESULT_PURCHASED, new Intent());
        AccountManager.getInstance(activity).applyEntitlement(entitlement, true);
        activity.finish();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        // Same per-position scheme as the other decoders, with keys unique to this class.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3e75c));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58561d09));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x43002541));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
