/*
 * Shows the user's referral link and offers copy, share and contact actions. A link already held
 * by AccountManager is shown at once. Otherwise one is requested asynchronously, and
 * onReferralLinkLoaded fills it in from the returned short dynamic link or shows an error text.
 * The copy and share buttons are enabled only after a link is in place. Every way of closing the
 * dialog goes through onDismiss, which notifies the listener set with setDismissListener.
 */
package app.ui;

import app.account.AccountManager;
import app.account.DismissListener;
import app.account.StringUtils;
import app.account.SupportUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.evlevo.android.R;

public class ReferralDialogFragment extends DialogFragment {
    private DismissListener dismissListener;

    private TextView linkText;
    private CircularProgressIndicator progressIndicator;
    private View copyButton;
    private View shareButton;
    /**
     * The text that copy and share use. It starts as the cached link and is replaced only when the
     * request succeeds.
     */
    private String referralLink;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_referral, parent, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        linkText = view.findViewById(R.id.text_referral_link);
        progressIndicator = view.findViewById(R.id.progress_referral);
        copyButton = view.findViewById(R.id.button_copy_referral);
        shareButton = view.findViewById(R.id.button_share_referral);

        // A blank value means no link is cached, which sends control to the asynchronous request.
        referralLink = AccountManager.getInstance(getContext()).getInviteLink2();

        if (!StringUtils.isBlank(referralLink)) {
            linkText.setText(referralLink);

            progressIndicator.setVisibility(View.GONE);

            copyButton.setEnabled(true);
            shareButton.setEnabled(true);
        }
        else {
            // No cached link yet, so request one.
            AccountManager.getInstance(getContext()).requestInviteLink(task -> onReferralLinkLoaded(task));
        }

        // The listeners are attached in both branches; the buttons only become usable once they
        // are enabled.
        copyButton.setOnClickListener(clickedView -> copyLinkToClipboard(clickedView));
        shareButton.setOnClickListener(clickedView -> shareReferralLink(clickedView));

        view.findViewById(R.id.button_refer_contact_us).setOnClickListener(clickedView -> onContactClicked(clickedView));
    }

    private void onContactClicked(View view) {
        // getContext() is null once the fragment is detached, and the intent cannot be built or
        // resolved without it.
        if (getContext() == null) {
            return;
        }

        final Intent intent = SupportUtils.createReportIntent(getContext(), "re: Gift lifetime.");

        // The mail intent is started only if some app resolves it, and the dialog closes either
        // way.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        }

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void copyLinkToClipboard(View view) {
        if (getActivity() == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is the clip label; the copied text is referralLink.
        ClipData clip = ClipData.newPlainText("ExampleApp", referralLink);

        // getSystemService can return null, so in that case nothing is copied and no toast
        // appears.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);

            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when the link request completes. The progress indicator is hidden on both outcomes. A
     * failed task, a null result or a null short link all count as failure, and in that case the
     * buttons keep their previous state.
     */
    private void onReferralLinkLoaded(Task task) {
        progressIndicator.setVisibility(View.GONE);

        if (task.isSuccessful() && task.getResult() != null && ((ShortDynamicLink) task.getResult()).getShortLink() != null) {
            referralLink = ((ShortDynamicLink) task.getResult()).getShortLink().toString();

            linkText.setText(referralLink);

            copyButton.setEnabled(true);
            shareButton.setEnabled(true);
        }
        else {
            // The error message is shown in the link's own text view, so referralLink keeps its
            // previous value.
            linkText.setText("There was a problem generating the referral link. Please try again in a few moments. If the problem persists, contact support.");
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void shareReferralLink(View view) {
        if (getContext() == null) {
            return;
        }

        String title = getString(R.string.action_share_title);
        // The share text is a formatted string resource that takes the link as its argument.
        String text = getString(R.string.action_share_text, referralLink);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        if (sendIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(sendIntent);
        }

        // The dialog closes even when no app could take the share intent.
        dismiss();
    }
}
