package com.revenuecat.purchases;

/** Stand-in for RevenueCat's {@code PurchasesError}: a failed request's code and message. */
public class PurchasesError {

    private final PurchasesErrorCode code;
    private final String message;

    /**
     * RevenueCat's message comes from the code, not this argument.
     */
    public PurchasesError(PurchasesErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public PurchasesErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PurchasesError(code=" + code + ", message=" + message + ")";
    }
}
