/*
 * Runs ExoPlayer's foreground download service for audio. The DownloadService base drives
 * downloads through the manager from getDownloadManager, shows the progress notification built in
 * getForegroundNotification, and restarts through a platform job scheduler. A listener attached to
 * the manager posts a separate notification for each download that completes or fails. Each
 * progress refresh also forwards the first download to the application's event listener when one
 * is set. Every notification opens AudioSummaryActivity when tapped.
 */
package com.evlevo.android.service;

import app.account.PlayerDataSources;

import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.evlevo.android.R;
import com.evlevo.android.EvleVoApp;
import com.evlevo.android.ui.AudioSummaryActivity;

import java.util.List;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;

import com.google.android.exoplayer2.scheduler.Scheduler;

public class AudioDownloadService extends DownloadService {

    /**
     * Posts one notification per download that reaches a completed or failed state. Each uses a
     * new id, so earlier ones are not replaced.
     */
    private static final class DownloadStateListener implements DownloadManager.Listener {

        /**
         * Starts at the value passed in and is incremented after each post, which is why it is not
         * final.
         */
        private int notificationId;

        private final Context context;

        private final DownloadNotificationHelper notifier;

        public DownloadStateListener(
                Context context, DownloadNotificationHelper notifier, int notificationId) {
            // Keeps the application context rather than the service itself, so the listener holds
            // no reference to the service instance.
            this.context = context.getApplicationContext();
            this.notifier = notifier;
            this.notificationId = notificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download status, Exception finalException) {
            Intent launchIntent = new Intent(context, AudioSummaryActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification;
            // States 3 and 4 are ExoPlayer's Download.STATE_COMPLETED and STATE_FAILED. Any other
            // state returns early, so queued, downloading, stopped or removing changes post
            // nothing.
            switch (status.state) {
                case 3:
                    // The request's custom data bytes are read as UTF-8 and shown as the
                    // notification message, so whatever text the request was created with appears
                    // here.
                    notification = notifier.buildDownloadCompletedNotification(context, R.drawable.ic_download_done, pendingIntent,
                            Util.fromUtf8Bytes(status.request.data));
                    break;
                case 4:
                    notification = notifier.buildDownloadFailedNotification(context, R.drawable.ic_download_done, pendingIntent,
                            Util.fromUtf8Bytes(status.request.data));
                    break;
                default:
                    return;
            }
            notification.color = ContextCompat.getColor(context, R.color.theme_color);
            // The id is post-incremented: the first finished download uses 1440 (passed in from
            // getDownloadManager), the next uses 1441, and so on. This numbering stays clear of
            // the foreground id 1439.
            NotificationUtil.setNotification(context, notificationId++, notification);
        }
    }

    public AudioDownloadService() {
        // Passes to the base class: foreground notification id 1439, a progress refresh every 1000
        // ms, the channel id from decode, the channel name string resource, and 0 for no channel
        // description.
        super(1439, 1000L, decode("").intern(), R.string.download_name, 0);
    }

    /**
     * Same per-position scheme as in the other classes: three XOR constants cycle over indices 0
     * to 2 modulo 4, and index 3 modulo 4 is complemented.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x5b20b));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5a2625a7));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x6fe44e3));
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

    @Override
    protected DownloadManager getDownloadManager() {
        // The manager and the notification helper both come from PlayerDataSources. A new listener
        // is added on each call, and it numbers its notifications from 1440.
        DownloadManager downloadManager = PlayerDataSources.getDownloadManager(this);
        final DownloadNotificationHelper downloadRepository = PlayerDataSources.getDownloadRepository(this);
        downloadManager.addListener(new DownloadStateListener(this, downloadRepository, 1440));
        return downloadManager;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> status, int taskCount) {

        EvleVoApp.EventListener listener =
                ((EvleVoApp) getApplication()).getListener();
        // Only the first download is forwarded, and only when a listener exists and the list is
        // non-empty. An empty list or a missing listener skips the callback.
        if (listener != null && status.size() > 0) {
            listener.onEvent(status.get(0));
        }

        Intent openIntent = new Intent(this, AudioSummaryActivity.class);
        // Request code 1 together with FLAG_UPDATE_CURRENT reuses a single pending intent and
        // refreshes its contents. FLAG_IMMUTABLE declares the mutability that Android 12 and later
        // require.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // No custom message is supplied, and taskCount is passed unchanged as the helper's last
        // argument.
        Notification notification = PlayerDataSources.getDownloadRepository(this)
                .buildProgressNotification(this, R.drawable.ic_download_progress, contentIntent,
                        null, status, taskCount);
        notification.color = ContextCompat.getColor(this, R.color.theme_color);
        return notification;
    }

    @Override
    protected Scheduler getScheduler() {
        // PlatformScheduler uses Android's JobScheduler with job id 1, so the base class can
        // restart the service when download requirements are met again.
        return new PlatformScheduler(this, 1);
    }
}
