/*
 * Handles an alarm broadcast by posting a notification whose wording depends on the account. When
 * AccountManager reports a subscription status, one title and text pair is used. Otherwise, trial
 * and non-trial users share one text and get a title chosen by PrefsStore.isTrialUser. The tap
 * opens SplashActivity through an immutable, one-shot PendingIntent, and the notification goes out
 * under the fixed id 0. NotificationScheduler.schedule is then called on every receipt. All
 * literal strings come from the private decoder at run time.
 */
package com.evlevo.android.alarm;

import app.account.AccountManager;
import app.account.PrefsStore;

import app.reminder.NotificationScheduler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.evlevo.android.R;
import com.evlevo.android.ui.SplashActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Form the intent which will be used when the user clicks the notification
        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.putExtra(decodeAlarmString("").intern(), true);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 pairs with notification id 0. ONE_SHOT means the tap intent works only
        // once.
        int flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, flag);

        String notificationText;
        String notificationTitle;

        // There are three outcomes: no subscription status with a trial user, no subscription
        // status without one, or a subscription status present. Only the first two share a text
        // expression, and each outcome has its own title expression.
        if(!AccountManager.getInstance(context).hasSubscriptionStatus()){
            if((PrefsStore.getInstance(context)).isTrialUser()) {
                notificationTitle = decodeAlarmString("").intern();
            } else {
                notificationTitle = decodeAlarmString("").intern();
            }
            notificationText = decodeAlarmString("").intern();
        } else {
            notificationTitle = decodeAlarmString("").intern();
            notificationText = decodeAlarmString("").intern();
        }

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String NOTIFICATION_CHANNEL_ID = decodeAlarmString("").intern();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification_app_icon)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                        .setAutoCancel(true)
                        .setColor(context.getResources().getColor(R.color.colorAccent))
                        .setOnlyAlertOnce(true)
                        .setSound(notificationSoundUri)
                        .setContentIntent(pendingIntent);
        // getSystemService may return null, hence the guard. The fixed id 0 makes a new
        // notification replace any earlier one from this receiver.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(decodeAlarmString("").intern());
        if (notificationManager != null) {
            notificationManager.notify(0, mBuilder.build());
        }

        // This sits outside the null check, so the scheduler call happens even when no
        // notification was shown.
        NotificationScheduler.schedule(context);
    }

    /**
     * Uses the same position-mod-4 scheme as the other receivers' decoders but its own three XOR
     * constants. Their low 16 bits differ, so a string encoded for one class decodes differently
     * here; only the low 16 bits matter after the (char) cast.
     */
    private static String decodeAlarmString(String encodedString) {
        StringBuilder decodedString = new StringBuilder();
        char[] encodedChars = encodedString.toCharArray();

        for (int i = 0; i < encodedChars.length; i++) {
            switch (i % 4) {
                case 0:
                    decodedString.append((char) (encodedChars[i] ^ 0x000509AF));
                    break;
                case 1:
                    decodedString.append((char) (encodedChars[i] ^ 0x59ec66c5));
                    break;
                case 2:
                    decodedString.append((char) (encodedChars[i] ^ 0xe0067b0e));
                    break;
                default: // case 3:
                    decodedString.append((char) ~encodedChars[i]);
            }
        }

        return decodedString.toString();
    }
}
