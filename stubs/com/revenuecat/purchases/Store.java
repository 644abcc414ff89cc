package com.revenuecat.purchases;

/** Stand-in for RevenueCat's {@code Store}: where a purchase was made. */
public enum Store {
    APP_STORE, MAC_APP_STORE, PLAY_STORE, STRIPE, PROMOTIONAL, UNKNOWN_STORE, AMAZON
}
