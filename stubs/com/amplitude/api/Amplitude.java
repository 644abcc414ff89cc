package com.amplitude.api;

/** Stand-in for Amplitude's {@code Amplitude} (com.amplitude:android-sdk, which would upload): the default client. */
public class Amplitude {

    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }
}
