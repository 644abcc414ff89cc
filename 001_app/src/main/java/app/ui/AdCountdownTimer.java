/*
 * Drives the watch-ad dialog's positive button. Each second it relabels the button with the
 * seconds left. When time runs out and the dialog is still showing, it clicks the button, which
 * starts the rewarded ad.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

class AdCountdownTimer extends CountDownTimer {
    final AdUnlockListener listener;
    final Button button;
    final DialogInterface dialog;

    AdCountdownTimer(AdUnlockListener listener, long millisInFuture, long countDownInterval, Button button, DialogInterface dialog) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Dismissing the dialog early leaves this timer running, so this check stops a closed
        // dialog from starting the ad.
        if (((AlertDialog) dialog).isShowing()) {
            button.callOnClick();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // toSeconds truncates, so adding one rounds the label up: 4300 ms left shows 4 + 1 = 5.
        button.setText(BookSearchFragment.formatCountdown(listener.fragment, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
    }
}
