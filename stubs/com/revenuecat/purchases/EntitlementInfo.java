package com.revenuecat.purchases;

import java.util.Date;

/** Stand-in for RevenueCat's {@code EntitlementInfo}: one entitlement, the product and store that gave it,
 * its period and renewal. */
public class EntitlementInfo {

    private final String identifier;
    private final boolean isActive;
    private final String productIdentifier;
    private final Store store;
    private final Date latestPurchaseDate;
    private final Date originalPurchaseDate;
    private final PeriodType periodType;
    private final boolean willRenew;
    private final Date expirationDate;

    /** A purchase that does not expire (lifetime). */
    public EntitlementInfo(String identifier, boolean isActive, String productIdentifier, Store store,
                           Date latestPurchaseDate, Date originalPurchaseDate) {
        // Only this stub has this short form; like a RevenueCat lifetime purchase, it has a normal
        // period, no renewal and a null expiration date.
        this(identifier, isActive, productIdentifier, store, latestPurchaseDate, originalPurchaseDate,
                PeriodType.NORMAL, false, null);
    }

    public EntitlementInfo(String identifier, boolean isActive, String productIdentifier, Store store,
                           Date latestPurchaseDate, Date originalPurchaseDate, PeriodType periodType,
                           boolean willRenew, Date expirationDate) {
        this.identifier = identifier;
        this.isActive = isActive;
        this.productIdentifier = productIdentifier;
        this.store = store;
        this.latestPurchaseDate = latestPurchaseDate;
        this.originalPurchaseDate = originalPurchaseDate;
        this.periodType = periodType;
        this.willRenew = willRenew;
        this.expirationDate = expirationDate;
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

    public PeriodType getPeriodType() {
        return periodType;
    }

    public boolean getWillRenew() {
        return willRenew;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
