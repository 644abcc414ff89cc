package com.revenuecat.purchases;

import java.util.List;

/** Stand-in for RevenueCat's {@code Offering}: the packages shown together; the usual ones found by identifier. */
public class Offering {

    private final List<Package> availablePackages;

    public Offering(List<Package> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }

    public Package getMonthly() {
        return find("$rc_monthly");
    }

    public Package getAnnual() {
        return find("$rc_annual");
    }

    public Package getLifetime() {
        return find("$rc_lifetime");
    }

    private Package find(String identifier) {
        for (Package offered : availablePackages) {
            if (offered.getIdentifier().equals(identifier)) {
                return offered;
            }
        }
        return null;
    }
}
