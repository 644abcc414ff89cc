package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Firebase Auth's {@code FirebaseAuth} (com.google.firebase:firebase-auth, not served here): a local
 * account store. An e-mail signs in as the same user each time (its uid is derived from the address, its profile is
 * kept for the process); the signed-in user is kept until {@link #signOut()}. An e-mail link signs in as its e-mail.
 * The user a device kept signed in from an earlier run is the e-mail named by {@link #SIGNED_IN_PROPERTY}, if any.
 */
public class FirebaseAuth {

    public static final String SIGNED_IN_PROPERTY = "firebase.auth.user";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
        String kept = System.getProperty(SIGNED_IN_PROPERTY, "");
        if (!kept.trim().isEmpty()) {
            signInWithEmailLink(kept, null);
        }
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return password == null || password.isEmpty() ? signInWithEmailLink(null, null) : signInWithEmailLink(email, null);
    }

    /** The link is not checked: no e-mail was sent for it. */
    public Task<AuthResult> signInWithEmailLink(String email, String emailLink) {
        if (email == null || email.trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        FirebaseUser user = accounts.computeIfAbsent(email.trim().toLowerCase(Locale.ROOT),
                key -> new FirebaseUser(email.trim(), "password"));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
