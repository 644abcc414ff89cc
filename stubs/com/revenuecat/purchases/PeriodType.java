package com.revenuecat.purchases;

/** Stand-in for RevenueCat's {@code PeriodType}: the kind of period an entitlement is in. */
public enum PeriodType {
    NORMAL, INTRO, TRIAL
}
