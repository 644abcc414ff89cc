package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI Auth's {@code AuthMethodPickerLayout}: the app's own sign-in layout with a button id per
 * provider. The plain sign-in screen does not inflate it.
 */
public class AuthMethodPickerLayout {

    private AuthMethodPickerLayout() {
    }

    public static class Builder {
        public Builder(int mainLayout) {
        }

        public Builder setGoogleButtonId(int id) {
            return this;
        }

        public Builder setEmailButtonId(int id) {
            return this;
        }

        public Builder setFacebookButtonId(int id) {
            return this;
        }

        public Builder setAppleButtonId(int id) {
            return this;
        }

        public Builder setTosAndPrivacyPolicyId(int id) {
            return this;
        }

        public AuthMethodPickerLayout build() {
            return new AuthMethodPickerLayout();
        }
    }
}
