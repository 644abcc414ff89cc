/*
 * Handles an alarm broadcast by posting an activation reminder that opens SplashActivity, but only
 * when FirebaseAuth reports no current user or an anonymous one. The tap target is built first as
 * an immutable, one-shot PendingIntent. The user check then decides whether an analytics event is
 * logged and the notification is posted under id 15. Each literal string, from the extra key to
 * the channel id and the system service name, is built at run time by the private decoder.
 */
package com.evlevo.android.alarm;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.evlevo.android.R;
import com.evlevo.android.ui.SplashActivity;

public class ActivationAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent resultIntent = new Intent(context, SplashActivity.class);
        // Adds a boolean true extra whose key comes from the decoder; CLEAR_TOP then brings an
        // existing SplashActivity forward and closes activities above it instead of stacking a new
        // copy.
        resultIntent.putExtra(decodeActivationString("").intern(), true);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // ONE_SHOT lets the tap intent fire once. Request code 15 matches the notification id
        // below and keeps this PendingIntent apart from the ones the other receivers create with
        // codes 0 and 2.
        int flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 15, resultIntent, flag);

        // Remind only when there is no signed-in user or the user check holds.
        FirebaseUser fbu = FirebaseAuth.getInstance().getCurrentUser();
        // When a non-anonymous user is signed in, the method ends without logging or notifying,
        // and the PendingIntent built above goes unused.
        if (fbu == null || fbu.isAnonymous()) {
            Analytics.getInstance().logEvent(context, AnalyticsEvent.ACTIVATION_REMINDER_FIRED);

            Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String NOTIFICATION_CHANNEL_ID = decodeActivationString("").intern();
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_notification_app_icon)
                            .setContentTitle(decodeActivationString("").intern())
                            .setContentText(decodeActivationString("").intern())
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(decodeActivationString("").intern()))
                            .setAutoCancel(true)
                            .setColor(context.getResources().getColor(R.color.colorAccent))
                            .setOnlyAlertOnce(true)
                            .setSound(notificationSoundUri)
                            .setContentIntent(pendingIntent);
            // getSystemService can return null, so notify is guarded. Because id 15 is fixed, a
            // later reminder replaces an unread one rather than adding a second.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(decodeActivationString("").intern());
            if (notificationManager != null) {
                notificationManager.notify(15, mBuilder.build());
            }
        }
    }

    /**
     * Returns a string of the same length as the input, one char per input char. Positions 0, 1
     * and 2 of each group of four are XORed with the three constants below, and position 3 is
     * bit-inverted; index 5, for example, gives 5 % 4 = 1 and uses the second constant. The (char)
     * cast keeps only the low 16 bits of each int result, so the constants' higher bits have no
     * effect.
     */
    private static String decodeActivationString(String encodedString) {
        StringBuilder decodedString = new StringBuilder();
        char[] encodedChars = encodedString.toCharArray();

        for (int i = 0; i < encodedChars.length; i++) {
            switch (i % 4) {
                case 0:
                    decodedString.append((char) (encodedChars[i] ^ 0x00026F89));
                    break;
                case 1:
                    decodedString.append((char) (encodedChars[i] ^ 0x56a30e44));
                    break;
                case 2:
                    decodedString.append((char) (encodedChars[i] ^ 0x48bc157a));
                    break;
                default: // case 3:
                    decodedString.append((char) ~encodedChars[i]);
            }
        }

        return decodedString.toString();
    }

}
