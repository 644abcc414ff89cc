package com.revenuecat.purchases.models;

/** Stand-in for RevenueCat's {@code models.PricingPhase}: one phase of a subscription option, its period and price. */
public class PricingPhase {

    private final Period billingPeriod;
    private final Price price;

    public PricingPhase(Period billingPeriod, Price price) {
        this.billingPeriod = billingPeriod;
        this.price = price;
    }

    public Period getBillingPeriod() {
        return billingPeriod;
    }

    public Price getPrice() {
        return price;
    }
}
