package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth's {@code FirebaseUser}: a locally signed-in user. Its ID token is an unsigned JWT
 * (header.payload.) whose payload carries {@code user_id} and {@code email}, as a real token's claims do.
 */
public class FirebaseUser implements UserInfo {

    private final String email;
    private final String uid;
    private final String providerId;
    private String displayName;

    FirebaseUser(String email, String providerId) {
        this.email = email;
        this.providerId = providerId;
        // Unlike Firebase's server-assigned uid, this is fixed by the e-mail: the first 28 hex
        // digits of a name-based UUID of the lower-cased address.
        this.uid = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 28);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }

    public boolean isAnonymous() {
        return false;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(() -> providerId);
    }

    /**
     * forceRefresh is ignored; a new token is built on each call.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            String payload = new JSONObject().put("user_id", uid).put("email", email).toString();
            return Tasks.forResult(new GetTokenResult(encode("{\"alg\":\"none\"}") + "." + encode(payload) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
