package com.revenuecat.purchases;

import java.util.Map;

/** Stand-in for RevenueCat's {@code EntitlementInfos}: entitlements by identifier. */
public class EntitlementInfos {

    private final Map<String, EntitlementInfo> all;

    EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = all;
    }

    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }

    /**
     * RevenueCat also offers getActive(); this stub doesn't.
     */
    public Map<String, EntitlementInfo> getAll() {
        return all;
    }
}
