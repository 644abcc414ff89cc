/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * passes the notification payload's title, body, image URL and data map to showNotification. That
 * method builds a notification that opens SplashActivity with selected data values as extras. When
 * an image URL is present, fetchBitmap downloads it and uses it as both the expanded picture and
 * the large icon.
 */
package com.evlevo.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evlevo.android.R;
import com.evlevo.android.ui.SplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EvleVoFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Same positional scheme: XOR with one of three constants for indices 0 to 2 modulo 4, and
     * bitwise complement for index 3.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x4b080));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59c555ff));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x6d5ce62b));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    private void showNotification(String title, String message, Uri imageUri, Map<String, String> data) {
        Intent intent = new Intent(this, SplashActivity.class);
        // The boolean extra is always false, whatever the message carries.
        String extraKey = decode("").intern();
        intent.putExtra(extraKey, false);
        // The two values are copied by their decoded keys only when the map is non-empty. A key
        // absent from the map still puts an extra, with a null value, because Map.get returns
        // null.
        if (data.size() > 0) {
            String firstKey = decode("").intern();
            intent.putExtra(firstKey, data.get(firstKey));
            String secondKey = decode("").intern();
            intent.putExtra(secondKey, data.get(secondKey));
        }
        // Clears any activities above an existing SplashActivity in the task, so the tap lands on
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Every notification shares request code 1, and FLAG_ONE_SHOT lets the pending intent fire
        // only once.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 1, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8 and later the notification shows only if a channel with this id has been
        // created.
        String channelId = decode("").intern();
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_message)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message)
                        ).setAutoCancel(true)
                        .setColor(getResources().getColor(R.color.theme_color))
                        .setOnlyAlertOnce(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // BigPictureStyle replaces the BigTextStyle set above, so a message with an image loses
        // its expanded text. fetchBitmap blocks the current thread, which in onMessageReceived is
        // a background thread.
        if (imageUri != null) {
            Bitmap bitmap = fetchBitmap(imageUri.toString());
            notificationBuilder
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(
                            bitmap)
                    ).setLargeIcon(
                            bitmap);
        }
        String serviceName = decode("").intern();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(serviceName);
        if (notificationManager != null) {
            // The fixed id 1 means each new message replaces the previous notification instead of
            // adding another.
            notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification is null for data-only messages, so those produce no notification.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification firebaseNotification = remoteMessage.getNotification();
            showNotification(firebaseNotification.getTitle(), firebaseNotification.getBody(),
                    firebaseNotification.getImageUrl(), remoteMessage.getData());
        }
    }

    /**
     * Returns null on any exception, such as a malformed URL or a network failure.
     * BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
     */
    public Bitmap fetchBitmap(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            // instrument wraps the connection so Firebase Performance Monitoring records the
            // request. A non-HTTP scheme fails the cast and ends in the catch, which returns null.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        }
    }
}
