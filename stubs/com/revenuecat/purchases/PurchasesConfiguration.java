package com.revenuecat.purchases;

import android.content.Context;

/** Stand-in for RevenueCat's {@code PurchasesConfiguration}: the API key and the app user id. */
public class PurchasesConfiguration {

    final String apiKey;
    final String appUserID;

    PurchasesConfiguration(Builder builder) {
        this.apiKey = builder.apiKey;
        this.appUserID = builder.appUserID;
    }

    public static class Builder {
        private final String apiKey;
        /**
         * If this is unset, the app user id stays null, where RevenueCat would create an anonymous
         * one.
         */
        private String appUserID;

        public Builder(Context context, String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder appUserID(String appUserID) {
            this.appUserID = appUserID;
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
