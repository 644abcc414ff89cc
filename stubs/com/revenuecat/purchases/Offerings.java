package com.revenuecat.purchases;

/** Stand-in for RevenueCat's {@code Offerings}: the current offering. */
public class Offerings {

    private final Offering current;

    public Offerings(Offering current) {
        this.current = current;
    }

    public Offering getCurrent() {
        return current;
    }
}
