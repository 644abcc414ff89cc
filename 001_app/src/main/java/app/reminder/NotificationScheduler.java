/*
 * Works out the next reading-reminder time from the saved hour, minute and weekday, sets it as an
 * alarm clock aimed at the AlarmReceiver broadcast, and records in PrefsStore that an alarm is
 * set. schedule loads the saved settings and does the same, so each fired reminder can book the
 * next one.
 */
package app.reminder;

import app.account.PrefsStore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets the alarm that fires the reading reminder (AlarmReceiver, which shows the notification and
 * calls schedule again for the one after).
 */
public class NotificationScheduler {
    static final String RECEIVER = "com.evlevo.android.alarm.AlarmReceiver";

    /** Schedules the next reminder of these settings and returns its time, or null with no alarm service. */
    public static Calendar nextReminderTime(Context context, ReminderSettings settings) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, settings.getHour());
        next.set(Calendar.MINUTE, settings.getMinute());
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!settings.isEveryday()) {
            // Day 0 maps to Calendar.SATURDAY (7). Other values are used as Calendar day-of-week
            // numbers, where Sunday is 1.
            int dayOfWeek = settings.getDay() == 0 ? Calendar.SATURDAY : settings.getDay();
            // Moves forward 0 to 6 days: from Wednesday (4) to Monday (2) gives (2 - 4 + 7) % 7 =
            // 5 days.
            next.add(Calendar.DAY_OF_MONTH, (dayOfWeek - now.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        }
        // A time already passed today, or exactly now, moves on one day for daily reminders and
        // seven days for weekly ones.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, settings.isEveryday() ? 1 : 7);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return null;
        }
        Intent intent = new Intent().setClassName(context, RECEIVER);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
        // replaces the earlier reminder alarm instead of adding another.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(next.getTimeInMillis(), operation), operation);
        PrefsStore prefs = PrefsStore.getInstance(context);
        prefs.setIsAlarmSet(true);
        prefs.setAlarmClockMethod();
        return next;
    }

    public static void schedule(Context context) {
        nextReminderTime(context, ReminderSettings.load(context));
    }
}
