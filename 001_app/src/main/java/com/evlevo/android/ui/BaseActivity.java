package com.evlevo.android.ui;

import app.account.SupportUtils;
import app.common.PaywallHost;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evlevo.android.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's screens: the paywall result hook (PaywallHost), the content reload hook and
 * the messages shown at the bottom of the screen.
 */
public abstract class BaseActivity extends PaywallHost {

    /** The content (re)load hook; the screens override it to load what they show. */
    protected void loadOfferings() {
    }

    public void showSnackbar(View anchor, CharSequence text) {
        Snackbar.make(anchor != null ? anchor : findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(View anchor, int resId) {
        showSnackbar(anchor, getString(resId));
    }

    public void showMessage(int resId) {
        showSnackbar(null, getString(resId));
    }

    public void showErrorMessage(int resId) {
        showSnackbar(null, getString(resId));
    }

    /** An error with a Report action that writes to support under the given subject. */
    public void showMessage(int resId, String reportSubject) {
        Snackbar.make(findViewById(android.R.id.content), resId, Snackbar.LENGTH_LONG)
                .setAction(R.string.report, v -> showNotice(reportSubject)).show();
    }

    /** Opens the support e-mail with the given subject. */
    public void showNotice(String subject) {
        Intent intent = SupportUtils.createReportIntent(this, subject);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /** An error with a Report action (the subclass may show it as a dialog). */
    public void showErrorDialog(int messageId, String reportSubject) {
        showMessage(messageId, reportSubject);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void showFormattedToast(int resId, Object... args) {
        Toast.makeText(this, getString(resId, args), Toast.LENGTH_LONG).show();
    }

    /** Opens the link in the app's own web screen (its extra's key is GeneralWebActivity's hidden one, ""). */
    public void openInternalUrl(String url) {
        startActivity(new Intent(this, GeneralWebActivity.class).putExtra("", url));
    }
}
