package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the retention alarm (RetentionAlarmReceiver, which names a book from the library and calls schedule
 * again). Each launch calls it, so the alarm keeps moving out and fires only after days without a visit.
 */
public class AlarmScheduler {
    static final String RECEIVER = "com.evlevo.android.alarm.RetentionAlarmReceiver";
    static final long DELAY_MS = 3L * 24 * 60 * 60 * 1000;

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, RECEIVER);
        PendingIntent operation = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY_MS, operation);
    }
}
