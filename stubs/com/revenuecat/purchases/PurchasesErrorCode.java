package com.revenuecat.purchases;

/** Stand-in for RevenueCat's {@code PurchasesErrorCode}: the codes the app or the billing stand-in uses. */
public enum PurchasesErrorCode {
    PurchaseNotAllowedError, PaymentPendingError
}
