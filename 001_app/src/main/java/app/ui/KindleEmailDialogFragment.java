/*
 * Asks for a Kindle delivery address, pre-fills it from PrefsStore when one is saved, and writes
 * the result back there. Pressing OK does one of three things. A blank field clears the stored
 * value, and an address containing "@kindle." or "@free.kindle." is saved; either way the value
 * goes to the listener and the dialog closes. Any other address shows an inline error and the
 * dialog stays open.
 */
package app.ui;

import app.account.PrefsStore;
import app.account.StringUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.evlevo.android.R;

public class KindleEmailDialogFragment extends DialogFragment implements View.OnClickListener {
    private KindleEmailListener listener;
    private TextInputEditText emailInput;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kindle_email, parent, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window exists only once the dialog is showing, so it is resized here: full width,
        // and height fitted to the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailInput = view.findViewById(R.id.field_kindle_email);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit removes the error shown by a failed OK press.
                emailInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        String kindleEmail = PrefsStore.getInstance(getContext()).getKindleEmail();
        // When an address is already stored, the title switches to the edit wording and the field
        // starts with that address.
        if (!StringUtils.isBlank(kindleEmail)) {
            ((TextView) view.findViewById(R.id.text_kindle_title)).setText(R.string.edit_kindle_email);
            emailInput.setText(kindleEmail);
        }

        view.findViewById(R.id.button_kindle_email_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A blank field is submitted as null, not as an empty string, so the stored address is
        // cleared.
        String email = null;

        // An empty field clears the stored address.
        if (emailInput.getText() == null || StringUtils.isBlank(emailInput.getText().toString())) {
            submitEmail(email);

            return;
        }

        email = emailInput.getText().toString();

        if (email.contains("@kindle.") || email.contains("@free.kindle.")) {
            submitEmail(email);
        }
        else {
            emailInput.setError("The email address isn't correct");
        }
    }

    public void setListener(KindleEmailListener listener) {
        this.listener = listener;
    }

    /**
     * The value is stored before the listener is called, so the listener can read it back from
     * PrefsStore; the dialog closes even when no listener is set.
     */
    private void submitEmail(String email) {
        PrefsStore.getInstance(getContext()).setKindleEmail(email);

        if (listener != null) {
            listener.onEmailSubmitted(email);
        }

        dismiss();
    }

    public interface KindleEmailListener {
        void onEmailSubmitted(String email);
    }
}
