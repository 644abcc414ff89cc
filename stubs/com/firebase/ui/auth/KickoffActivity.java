/*
 * Signs in through the local FirebaseAuth with the typed e-mail and any given link, sets a typed
 * name as the display name, and returns the response.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * Stand-in for FirebaseUI Auth's sign-in screen: an e-mail, a name and a button. The button signs in locally (the
 * e-mail link, when one was given, signs in its e-mail) and returns the response; back returns none.
 */
public class KickoffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText email = new EditText(this);
        email.setId(android.R.id.text1);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText name = new EditText(this);
        name.setId(android.R.id.text2);
        name.setHint("Name");
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(email, name.getText().toString().trim()));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(email);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }

    private void signIn(EditText email, String name) {
        String link = getIntent().getStringExtra(AuthUI.EXTRA_EMAIL_LINK);
        FirebaseAuth.getInstance().signInWithEmailLink(email.getText().toString(), link).addOnCompleteListener(this, task -> {
            if (!task.isSuccessful()) {
                email.setError(task.getException().getMessage());
                return;
            }
            FirebaseUser user = task.getResult().getUser();
            // Here a user without a display name yet counts as new.
            boolean newUser = user.getDisplayName() == null;
            if (!name.isEmpty()) {
                user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
            }
            setResult(RESULT_OK, new IdpResponse(user.getEmail(), newUser).toIntent());
            finish();
        });
    }
}
