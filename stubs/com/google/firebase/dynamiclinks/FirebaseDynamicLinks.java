package com.google.firebase.dynamiclinks;

/**
 * Stand-in for {@code FirebaseDynamicLinks} (com.google.firebase:firebase-dynamic-links, a service that is shut
 * down): links are built locally from their parameters.
 */
public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
