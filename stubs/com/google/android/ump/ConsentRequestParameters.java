package com.google.android.ump;

/** Stand-in for UMP's {@code ConsentRequestParameters}. */
public class ConsentRequestParameters {

    ConsentRequestParameters() {
    }

    /**
     * Unlike UMP's, this builder takes no settings.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
