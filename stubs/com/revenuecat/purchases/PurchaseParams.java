package com.revenuecat.purchases;

import android.app.Activity;

/** Stand-in for RevenueCat's {@code PurchaseParams}: the package to buy and, for an upgrade, the product it replaces. */
public class PurchaseParams {

    final Package purchasedPackage;
    final String oldProductId;

    PurchaseParams(Builder builder) {
        this.purchasedPackage = builder.purchasedPackage;
        this.oldProductId = builder.oldProductId;
    }

    public static class Builder {
        private final Package purchasedPackage;
        private String oldProductId;

        public Builder(Activity activity, Package purchasedPackage) {
            this.purchasedPackage = purchasedPackage;
        }

        public Builder oldProductId(String oldProductId) {
            this.oldProductId = oldProductId;
            return this;
        }

        public PurchaseParams build() {
            return new PurchaseParams(this);
        }
    }
}
