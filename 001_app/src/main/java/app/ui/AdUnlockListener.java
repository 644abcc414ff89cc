/*
 * Handles the premium check made when the AI summary button is tapped. Subscribers go straight to
 * the summary screen, and so do non-subscribers when no rewarded ad has loaded. Otherwise a dialog
 * offers the ad: its positive button starts the ad and its negative button opens the paywall. Once
 * the dialog shows, an AdCountdownTimer relabels the positive button and presses it after five
 * seconds.
 */
package app.ui;

import app.account.AccountManager;
import app.account.ShotType;
import app.common.PaywallHost;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.evlevo.android.ui.PurchaseActivity;

class AdUnlockListener implements AccountManager.AccessCallback {
    final BookSearchFragment fragment;

    AdUnlockListener(BookSearchFragment fragment) {
        this.fragment = fragment;
    }

    private void onWatchAdClicked(DialogInterface dialog, int which) {
        BookSearchFragment.promptRewardedAd(fragment);
    }

    private void onPurchaseClicked(DialogInterface dialog, int which) {
        FragmentActivity parent = fragment.getActivity();
        // The paywall gets a null host when the activity is not a PaywallHost, which includes a
        // detached fragment whose getActivity returns null.
        PurchaseActivity.showPaywall(parent instanceof PaywallHost ? (PaywallHost) parent : null, ShotType.GENERATE_AI_SUMMARY);
    }

    private void startCountdown(int countdownSeconds, DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Seconds become milliseconds with one-second ticks, so 5 gives a 5000 ms countdown with a
        // tick each second.
        new AdCountdownTimer(this, (countdownSeconds * 1000), 1000, button, dialog).start();

    }

    @Override
    public void onUnsubscribed() {
        if (BookSearchFragment.getRewardedAd(fragment) != null) {
            int minutes_countdown = 5;

            // The label starts at the full count so the button reads correctly before the first
            // tick arrives.
            Dialog dialog = new MaterialAlertDialogBuilder(fragment.getContext())
                    .setMessage("Watch a brief video ad to unlock this feature")
                    .setPositiveButton(BookSearchFragment.formatCountdown(fragment, minutes_countdown), (dialog1, which) -> this.onWatchAdClicked(dialog1, which))
                    .setNegativeButton("No thanks", (dialog12, which) -> this.onPurchaseClicked(dialog12, which))
                    .create();

            // The countdown starts in the show listener because an AlertDialog's buttons exist
            // only once it is shown; getButton would return null before that.
            dialog.setOnShowListener(dialog13 -> this.startCountdown(5, dialog13));

            dialog.show();
        } else {
            fragment.openAiSummary(fragment.getContext(), BookSearchFragment.getQuery(fragment));
        }
    }

    @Override
    public void onSubscribed(String email) {
        fragment.openAiSummary(fragment.getContext(), BookSearchFragment.getQuery(fragment));
    }

    @Override
    public void onError() {

    }
}
