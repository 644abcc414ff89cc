package com.revenuecat.purchases.models;

import java.util.List;

/** Stand-in for RevenueCat's {@code models.SubscriptionOptions}: a subscription's options (base plan, offers). */
public class SubscriptionOptions {

    private final List<SubscriptionOption> options;

    public SubscriptionOptions(List<SubscriptionOption> options) {
        this.options = options;
    }

    /** The first option that starts with a free phase, or null. */
    public SubscriptionOption getFreeTrial() {
        for (SubscriptionOption option : options) {
            if (option.getFreePhase() != null) {
                return option;
            }
        }
        return null;
    }
}
