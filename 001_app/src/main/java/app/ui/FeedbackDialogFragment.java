/*
 * Shows a full-screen sheet where the user types feedback, then hands the text to SupportUtils to
 * build a report intent and launches it. If nothing on the device can handle that intent, a toast
 * is shown instead. The host context is kept as a dismiss listener from attach to detach and is
 * told when the dialog closes.
 */
package app.ui;

import app.account.AppRater;
import app.account.SupportUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.evlevo.android.R;

public class FeedbackDialogFragment extends DialogFragment {
    private TextInputEditText messageInput;
    /**
     * Set only when the host context implements the listener, and cleared in onDetach so the
     * fragment keeps no reference to a detached host.
     */
    private AppRater.DismissListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppRater.DismissListener) {
            listener = ((AppRater.DismissListener) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_Content_Dialog_FullscreenSheet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);

        messageInput = root.findViewById(R.id.input_feedback_message);

        root.findViewById(R.id.button_feedback_send).setOnClickListener(view -> sendFeedback(view));

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    private void sendFeedback(View view) {
        // When getText() returns null, null is passed on as the message rather than an empty
        // string.
        final String message = messageInput.getText() != null ? messageInput.getText().toString() : null;

        final Intent intent = SupportUtils.createReportIntent(getContext(), "Feedback for ExampleApp", message);

        // The intent is started only when some installed app resolves it; otherwise the user is
        // told that no email client is available.
        if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        }
        else {
            Toast.makeText(getContext(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
        }

        // The sheet closes whether or not the intent was launched, and that in turn runs onDismiss
        // and notifies the listener.
        dismiss();
    }
}
