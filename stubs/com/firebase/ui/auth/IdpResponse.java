package com.firebase.ui.auth;

import android.content.Intent;

/** Stand-in for FirebaseUI Auth's {@code IdpResponse}: the signed-in e-mail and whether its account is new. */
public class IdpResponse {

    private static final String EXTRA_EMAIL = "extra_idp_email";
    private static final String EXTRA_NEW_USER = "extra_idp_new_user";
    private final String email;
    private final boolean newUser;

    IdpResponse(String email, boolean newUser) {
        this.email = email;
        this.newUser = newUser;
    }

    /** The response a sign-in screen returned, or null when it was left without signing in. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_EMAIL)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_EMAIL), resultIntent.getBooleanExtra(EXTRA_NEW_USER, false));
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_NEW_USER, newUser);
    }

    public boolean isNewUser() {
        return newUser;
    }

    /** The local sign-in does not fail once it returns a response. */
    public FirebaseUiException getError() {
        return null;
    }
}
