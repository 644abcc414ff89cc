package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's {@code ActionCodeSettings}: where an e-mail sign-in link leads (the continue URL and
 * the apps that open it). The local sign-in sends no e-mail, so the settings are not kept.
 */
public class ActionCodeSettings {

    private ActionCodeSettings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setUrl(String url) {
            return this;
        }

        public Builder setIOSBundleId(String iosBundleId) {
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings();
        }
    }
}
