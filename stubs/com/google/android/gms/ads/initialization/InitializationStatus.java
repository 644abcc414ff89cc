package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' initialisation status: the local placeholder ads are always ready. */
public class InitializationStatus {

    @Override
    public String toString() {
        return "InitializationStatus{ready}";
    }
}
