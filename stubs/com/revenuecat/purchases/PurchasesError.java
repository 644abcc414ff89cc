package com.revenuecat.purchases;

/** Stand-in for RevenueCat's {@code PurchasesError}: a failed request's message. */
public class PurchasesError {

    private final String message;

    public PurchasesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PurchasesError(message=" + message + ")";
    }
}
