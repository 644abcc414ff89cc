package com.revenuecat.purchases;

/** Stand-in for RevenueCat's {@code CustomerInfo}: the customer's entitlements. */
public class CustomerInfo {

    private final EntitlementInfos entitlements;

    CustomerInfo(EntitlementInfos entitlements) {
        this.entitlements = entitlements;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
