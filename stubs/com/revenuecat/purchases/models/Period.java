package com.revenuecat.purchases.models;

/** Stand-in for RevenueCat's {@code models.Period}: a billing period, read from its ISO 8601 form ("P1M", "P1Y"). */
public class Period {

    public enum Unit { DAY, WEEK, MONTH, YEAR, UNKNOWN }

    private final Unit unit;
    private final String iso8601;

    public Period(String iso8601) {
        this.iso8601 = iso8601;
        switch (iso8601.charAt(iso8601.length() - 1)) {
            case 'D': unit = Unit.DAY; break;
            case 'W': unit = Unit.WEEK; break;
            case 'M': unit = Unit.MONTH; break;
            case 'Y': unit = Unit.YEAR; break;
            default: unit = Unit.UNKNOWN;
        }
    }

    public Unit getUnit() {
        return unit;
    }

    public String getIso8601() {
        return iso8601;
    }
}
