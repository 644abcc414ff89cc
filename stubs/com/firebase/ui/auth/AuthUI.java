/*
 * Builds the intent for the local KickoffActivity, carrying only the e-mail link, and ignores
 * every provider and screen option.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * Stand-in for FirebaseUI Auth's {@code AuthUI} (com.firebaseui:firebase-ui-auth, which needs the Firebase
 * services): the sign-in intent opens {@link KickoffActivity}, a plain screen (e-mail, name, a button) that signs
 * in locally through the FirebaseAuth stand-in, whichever providers are asked for; sign-out signs out there.
 */
public class AuthUI {

    static final String EXTRA_EMAIL_LINK = "extra_email_link";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /** Whether the intent carries an e-mail sign-in link (its one-time code). */
    public static boolean canHandleIntent(Intent intent) {
        return intent != null && intent.getData() != null && intent.getData().toString().contains("oobCode=");
    }

    /**
     * Completes at once after the local sign-out, whereas the real one also signs out of the
     * identity providers.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class Builder {
            private final String providerId;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }

            public EmailBuilder enableEmailLinkSignIn() {
                return this;
            }

            public EmailBuilder setActionCodeSettings(ActionCodeSettings actionCodeSettings) {
                return this;
            }
        }

        public static class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }

        public static class FacebookBuilder extends Builder {
            public FacebookBuilder() {
                super("facebook.com");
            }
        }

        public static class AppleBuilder extends Builder {
            public AppleBuilder() {
                super("apple.com");
            }
        }
    }

    /** The screen's options; the plain screen shows none of them but the e-mail link's sign-in. */
    public class SignInIntentBuilder {
        private String emailLink;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        public SignInIntentBuilder setEmailLink(String emailLink) {
            this.emailLink = emailLink;
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(AuthMethodPickerLayout layout) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            return this;
        }

        public Intent build() {
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), KickoffActivity.class)
                    .putExtra(EXTRA_EMAIL_LINK, emailLink);
        }
    }
}
