package com.revenuecat.purchases.models;

/**
 * Stand-in for RevenueCat's {@code models.StoreTransaction}: a completed store purchase. The billing stand-in
 * completes none, so it makes none.
 */
public class StoreTransaction {
}
