package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's {@code ActionCodeSettings}: where an e-mail sign-in link leads (the continue URL and
 * the apps that open it). The local sign-in sends no e-mail, so nothing reads them back.
 */
public class ActionCodeSettings {

    private final Builder settings;

    private ActionCodeSettings(Builder settings) {
        this.settings = settings;
    }

    public String getUrl() {
        return settings.url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private String iosBundleId;
        private String androidPackageName;
        private boolean installIfNotAvailable;
        private String minimumVersion;
        private boolean handleCodeInApp;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIOSBundleId(String iosBundleId) {
            this.iosBundleId = iosBundleId;
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            this.androidPackageName = packageName;
            this.installIfNotAvailable = installIfNotAvailable;
            this.minimumVersion = minimumVersion;
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            this.handleCodeInApp = handleCodeInApp;
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings(this);
        }
    }
}
