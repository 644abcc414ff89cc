package com.revenuecat.purchases.models;

import java.util.List;

/** Stand-in for RevenueCat's {@code models.SubscriptionOption}: a base plan or offer, made of pricing phases. */
public class SubscriptionOption {

    private final List<PricingPhase> pricingPhases;

    public SubscriptionOption(List<PricingPhase> pricingPhases) {
        this.pricingPhases = pricingPhases;
    }

    /** The phase that costs nothing (a free trial), or null. */
    public PricingPhase getFreePhase() {
        for (PricingPhase phase : pricingPhases) {
            if (phase.getPrice().getAmountMicros() == 0) {
                return phase;
            }
        }
        return null;
    }
}
