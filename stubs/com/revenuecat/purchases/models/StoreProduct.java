package com.revenuecat.purchases.models;

/**
 * Stand-in for RevenueCat's {@code models.StoreProduct}: a product of the store. A subscription has a period and
 * subscription options; a one-time product has neither.
 */
public class StoreProduct {

    private final String id;
    private final String title;
    private final Price price;
    private final Period period;
    private final SubscriptionOptions subscriptionOptions;

    public StoreProduct(String id, String title, Price price, Period period, SubscriptionOptions subscriptionOptions) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.period = period;
        this.subscriptionOptions = subscriptionOptions;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Price getPrice() {
        return price;
    }

    public Period getPeriod() {
        return period;
    }

    public SubscriptionOptions getSubscriptionOptions() {
        return subscriptionOptions;
    }
}
