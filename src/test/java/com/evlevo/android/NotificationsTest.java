package com.evlevo.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evlevo.android.alarm.ActivationAlarmReceiver;
import com.evlevo.android.alarm.AlarmReceiver;
import com.evlevo.android.alarm.RetentionAlarmReceiver;
import com.evlevo.android.service.EvleVoFirebaseMessagingService;
import com.evlevo.android.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The reminder, retention and activation alarms and a push message, each up to the notification that opens
 * SplashActivity. Each looks its NotificationManager up under a hidden service name ("" at run time, so none),
 * so the notification itself is not posted; these check that its content intent is made.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        AccountTesting.freshProcess();
    }

    /** The content intent under this request code that a notification would carry to open SplashActivity, if made. */
    private PendingIntent splashContentIntent(int requestCode, int flags) {
        return PendingIntent.getActivity(app, requestCode, new Intent(app, SplashActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE | flags);
    }

    /** Starts the app from the launcher, then fires the alarm that its start set for the receiver. */
    private void fireAlarmSetAtStart(Class<?> receiver) {
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                shadowOf(alarms).fireAlarm(alarm);
                AccountTesting.idle();
                return;
            }
        }
        throw new AssertionError("no alarm set for " + receiver.getSimpleName());
    }

    @Test
    public void theReminderAlarmSetAtStartMakesTheNotificationsSplashIntent() {
        fireAlarmSetAtStart(AlarmReceiver.class);
        assertNotNull(splashContentIntent(0, PendingIntent.FLAG_ONE_SHOT));
    }

    @Test
    public void theRetentionAlarmSetAtStartMakesTheNotificationsSplashIntent() {
        fireAlarmSetAtStart(RetentionAlarmReceiver.class);
        assertNotNull(splashContentIntent(2, 0));
    }

    @Test
    public void aTappedRetentionNotificationLeavesTheOthersShownOpeningTheApp() throws Exception {
        fireAlarmSetAtStart(RetentionAlarmReceiver.class);
        fireAlarmSetAtStart(RetentionAlarmReceiver.class);
        PendingIntent shared = splashContentIntent(2, 0);
        shared.send();
        assertFalse(shadowOf(shared).isCanceled());
    }

    @Test
    public void theActivationAlarmMakesTheNotificationsSplashIntent() {
        // nothing in the app sets this alarm: its broadcast is sent as the alarm would send it
        app.sendBroadcast(new Intent(app, ActivationAlarmReceiver.class));
        AccountTesting.idle();
        assertNotNull(splashContentIntent(15, PendingIntent.FLAG_ONE_SHOT));
    }

    @Test
    public void aPushMessageMakesTheNotificationsSplashIntent() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.n.title", "New summary").putExtra("gcm.n.body", "Atomic Habits is in");
        Robolectric.buildService(EvleVoFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertNotNull(splashContentIntent(1, PendingIntent.FLAG_ONE_SHOT));
    }
}
