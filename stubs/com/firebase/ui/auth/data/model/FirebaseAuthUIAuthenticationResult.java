package com.firebase.ui.auth.data.model;

import com.firebase.ui.auth.IdpResponse;

/** Stand-in for FirebaseUI Auth's sign-in result: the activity result code and the response (null if none). */
public class FirebaseAuthUIAuthenticationResult {

    private final int resultCode;
    private final IdpResponse idpResponse;

    public FirebaseAuthUIAuthenticationResult(int resultCode, IdpResponse idpResponse) {
        this.resultCode = resultCode;
        this.idpResponse = idpResponse;
    }

    public int getResultCode() {
        return resultCode;
    }

    public IdpResponse getIdpResponse() {
        return idpResponse;
    }
}
