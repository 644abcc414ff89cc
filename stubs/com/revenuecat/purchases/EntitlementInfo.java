package com.revenuecat.purchases;

import java.util.Date;

/** Stand-in for RevenueCat's {@code EntitlementInfo}: one entitlement, the product and store that gave it. */
public class EntitlementInfo {

    private final String identifier;
    private final boolean isActive;
    private final String productIdentifier;
    private final Store store;
    private final Date latestPurchaseDate;
    private final Date originalPurchaseDate;

    public EntitlementInfo(String identifier, boolean isActive, String productIdentifier, Store store,
                           Date latestPurchaseDate, Date originalPurchaseDate) {
        this.identifier = identifier;
        this.isActive = isActive;
        this.productIdentifier = productIdentifier;
        this.store = store;
        this.latestPurchaseDate = latestPurchaseDate;
        this.originalPurchaseDate = originalPurchaseDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public Store getStore() {
        return store;
    }

    public Date getLatestPurchaseDate() {
        return latestPurchaseDate;
    }

    public Date getOriginalPurchaseDate() {
        return originalPurchaseDate;
    }
}
