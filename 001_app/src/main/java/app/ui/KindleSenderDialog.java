/*
 * Offers three ways to share a local PDF: mail it to the user's Kindle address, open it in the
 * Kindle app, or mail it as a plain attachment. newInstance stores the title, path and analytics
 * source as arguments, onCreate reads them back, and onViewCreated builds the two HTML bodies and
 * wires one button per option. Each button records an analytics event named from its constant plus
 * the source, starts the send and dismisses the dialog. Every send goes through createPdfIntent,
 * and any failure to build or resolve the intent ends in an alert saying the target app is not
 * installed.
 */
package app.ui;

import app.account.PrefsStore;
import app.account.StringUtils;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evlevo.android.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class KindleSenderDialog extends DialogFragment {

    /**
     * Parsed in onViewCreated and used as mail bodies, so they are null until the view has been
     * created.
     */
    private Spanned emailHtml;
    private Spanned pdfHtml;

    private String path;
    private String source;
    private String title;

    /**
     * Uses the saved Kindle address when one exists. Otherwise it shows KindleEmailDialogFragment
     * and sends once that dialog's listener receives an address. The context is cast to both
     * Activity and FragmentActivity, so it has to be a FragmentActivity.
     */
    private void sendToKindleEmail(Context context, String path) {
        final String kindleEmail = PrefsStore.getInstance(context).getKindleEmail();
        if (StringUtils.isBlank(kindleEmail)) {
            final KindleEmailDialogFragment dialog = new KindleEmailDialogFragment();
            dialog.setListener(kindleEmail1 -> {
                sendConvertedEmail(context, path, kindleEmail1);
            });
            // Skipped while the activity is finishing; commitAllowingStateLoss avoids the
            // exception a plain commit throws after the activity has saved its state.
            if (!((Activity) context).isFinishing())
                ((FragmentActivity) context).getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialog, "KindleEmailSelectionFragment")
                        .commitAllowingStateLoss();

        } else {
            sendViaGmail(context, path, kindleEmail, "convert", emailHtml);
        }
    }

    /**
     * Returns null when the file is missing or FileProvider cannot map it (any exception there is
     * caught), and callers treat that the same as a missing app. The intent grants the receiver
     * read access to a content URI instead of passing the raw file path.
     */
    private Intent createPdfIntent(Context context, String path) {
        final File file = new File(path);
        if (!file.exists()) return null;
        Uri fileUri = null;
        try {
            // The authority has to match a FileProvider declared for the app whose paths cover
            // this file; otherwise getUriForFile throws and null is returned.
            fileUri = FileProvider.getUriForFile(context, "com.evlevo.android", file);
        } catch (Throwable e) {
        }
        if (fileUri == null) return null;
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void sendConvertedEmail(Context context, String path, String email) {
        sendViaGmail(context, path, email, "convert", emailHtml);
    }

    public static KindleSenderDialog newInstance(String title, String path, String source) {
        final KindleSenderDialog dialog = new KindleSenderDialog();
        final Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_PATH, path);
        args.putString(KEY_SOURCE, source);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Limits the share intent to the Gmail package. The recipient is set only when email is
     * non-blank, so the plain PDF option opens with an empty To field. The same body goes into
     * both EXTRA_TEXT and EXTRA_HTML_TEXT.
     */
    private void sendViaGmail(Context context, String path, String email, String subject, Spanned html) {
        final Intent intent = createPdfIntent(context, path);
        if (intent != null) {
            intent.setPackage("com.google.android.gm");
            if (!StringUtils.isBlank(email)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
            }
            intent.putExtra(Intent.EXTRA_TEXT, html);
            intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // Checking resolveActivity first means a missing app leads to the alert below instead
            // of an ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        new MaterialAlertDialogBuilder(context)
                .setMessage("Gmail app is not installed. Please install the app and try again.")
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Same flow as sendViaGmail, but targets the Kindle package and sets no address, subject or
     * body.
     */
    private void sendViaKindle(Context context, String path) {
        final Intent intent = createPdfIntent(context, path);
        if (intent != null) {
            intent.setPackage("com.amazon.kindle");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        new MaterialAlertDialogBuilder(context)
                .setMessage("Kindle app is not installed. Please install the app and try again.")
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String KEY_PATH = "KindleSenderDialog_path_key";
    private static final String KEY_SOURCE = "KindleSenderDialog_source_key";
    private static final String KEY_TITLE = "KindleSenderDialog_title_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment arguments survive recreation, so these fields are restored from them each time
        // the dialog is created.
        if (getArguments() != null) {
            path = getArguments().getString(KEY_PATH);
            source = getArguments().getString(KEY_SOURCE);
            title = getArguments().getString(KEY_TITLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_kindle_sender, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog to full width once it is shown, because the window exists only after
        // the dialog is created.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailHtml = Html.fromHtml(getString(R.string.kindle_email_html));
        pdfHtml = Html.fromHtml(getString(R.string.kindle_pdf_html));

        view.findViewById(R.id.emailMyKindle).setOnClickListener(v -> {
            final Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.ITEM_NAME, title);
            Analytics.getInstance().recordEvent(getContext(), AnalyticsEvent.TAPPED_ON_EMAIL_TO_KINDLE + source, params);
            sendToKindleEmail(getContext(), path);
            dismiss();
        });
        view.findViewById(R.id.sendViaKindle).setOnClickListener(v -> {
            final Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.ITEM_NAME, title);
            Analytics.getInstance().recordEvent(getContext(), AnalyticsEvent.TAPPED_ON_SEND_TO_KINDLE + source, params);
            sendViaKindle(getContext(), path);
            dismiss();
        });

        view.findViewById(R.id.emailPdf).setOnClickListener(v -> {
            final Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.ITEM_NAME, title);
            Analytics.getInstance().recordEvent(getContext(), AnalyticsEvent.TAPPED_ON_EMAIL_PDF + source, params);
            // Shadows the title field: the field goes into the analytics param, and the mail
            // subject is the book title plus a fixed suffix.
            final String title = this.title + " Pagebrook PDF";
            sendViaGmail(getContext(), path, null, title, pdfHtml);
            dismiss();
        });
    }
}
