/*
 * Handles an alarm broadcast by posting a reading reminder that names a book chosen at random from
 * BookRepository, then calls AlarmScheduler.schedule whether or not anything was posted.
 * pickRandomBookTitle supplies a title or null, and a blank or null result skips the notification
 * entirely. Unlike the sibling receivers, each notification takes its id from the current time, so
 * reminders pile up instead of replacing one another. Their shared tap intent uses request code 2
 * without ONE_SHOT. Literal strings are built at run time by the private decoder.
 */
package com.evlevo.android.alarm;

import app.reminder.AlarmScheduler;

import app.account.StringUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.ui.SplashActivity;

import java.util.Calendar;
import java.util.List;

public class RetentionAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.putExtra(decodeRetentionString("").intern(), true);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Several of these notifications can be shown at once and share this intent, so it is not one-shot;
        // its own request code keeps it apart from the other notifications' intents (their notification ids).
        int flag = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 2, resultIntent, flag);

        // Pick a book at random.
        String bookTitle = this.pickRandomBookTitle(context);

        // Only notify when a title was found.
        if (!StringUtils.isBlank(bookTitle)) {
            // The text wraps the title between two decoded strings, and the same value feeds both
            // the collapsed text and the expanded BigTextStyle.
            String notificationText = decodeRetentionString("").intern()
                    + bookTitle + decodeRetentionString("").intern();

            Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String NOTIFICATION_CHANNEL_ID = decodeRetentionString("").intern();
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_notification_app_icon)
                            .setContentTitle(decodeRetentionString("").intern())
                            .setContentText(notificationText)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                            .setAutoCancel(true)
                            .setColor(context.getResources().getColor(R.color.colorAccent))
                            .setOnlyAlertOnce(true)
                            .setSound(notificationSoundUri)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(decodeRetentionString("").intern());
            if (notificationManager != null) {
                // Casting the millisecond clock to int keeps only its low 32 bits, so 4294967297
                // becomes 1. The id changes from call to call, which leaves earlier reminders in
                // place, and the cast result can be negative.
                notificationManager.notify((int)Calendar.getInstance().getTimeInMillis(), mBuilder.build());
            }
        }

        // This runs on every receipt, including when no title was found or no NotificationManager
        // was returned.
        AlarmScheduler.schedule(context);
    }

    /** Returns a random non-empty, non-null title from the book list, or null. */
    private String pickRandomBookTitle(Context context) {
        // A null or empty list returns null at once, before any random index is drawn.
        List<Book> books = BookRepository.getInstance(context).getBooks();
        if (books == null || books.size() == 0) {
            return null;
        }
        // Try a few rolls in case some books have blank titles.
        for (int attempt = 0; attempt < 5; attempt++) {
            // Math.random() lies in [0, 1), so the index stays in 0..size-1: with 3 books, 0.99
            // gives 2.97, which truncates to 2. The draws are independent, so the same index can
            // come up more than once.
            int randomIndex = (int)(Math.random() * books.size());
            // A slot counts only when both the Book and its title are non-blank. After five misses
            // the method returns null, even if a usable title exists elsewhere in the list.
            if (books.get(randomIndex) != null &&
                    !StringUtils.isBlank(books.get(randomIndex).getTitle())) {
                return books.get(randomIndex).getTitle();
            }
        }
        // Fallback: give up.
        return null;
    }

    /**
     * This decoder uses its own three XOR constants on positions 0 to 2 of each group of four and
     * bit-inverts position 3, producing one output char per input char. The (char) cast drops
     * everything above 16 bits, so 0xaeb2ecf2 acts as 0xecf2.
     */
    private static String decodeRetentionString(String encodedString) {
        StringBuilder decodedString = new StringBuilder();
        char[] encodedChars = encodedString.toCharArray();

        for (int i = 0; i < encodedChars.length; i++) {
            switch (i % 4) {
                case 0:
                    decodedString.append((char) (encodedChars[i] ^ 0x0004F711));
                    break;
                case 1:
                    decodedString.append((char) (encodedChars[i] ^ 0x59e09d17));
                    break;
                case 2:
                    decodedString.append((char) (encodedChars[i] ^ 0xaeb2ecf2));
                    break;
                default: // case 3:
                    decodedString.append((char) ~encodedChars[i]);
            }
        }

        return decodedString.toString();
    }
}
