package app.reminder;

import app.account.PrefsStore;

import android.content.Context;

/**
 * The reading reminder: the time, and every day or once a week on one day. Days are numbered as
 * the settings screen names them, 0 Saturday, 1 Sunday ... 6 Friday (Calendar.DAY_OF_WEEK % 7).
 * "Enabled" is the default reminder that the app sets on first start; a reminder the user saves
 * is not the default. Stored in PrefsStore's alarm keys.
 */
public class ReminderSettings {
    private int hour;
    private int minute;
    private int day;
    private boolean everyday;
    private boolean enabled;

    public static ReminderSettings load(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        ReminderSettings settings = new ReminderSettings();
        settings.hour = prefs.getAlarmHour();
        settings.minute = prefs.getAlarmMinute();
        settings.day = prefs.getAlarmDay();
        settings.everyday = prefs.isAlarmIsDaily();
        settings.enabled = prefs.isAlarmIsDefault();
        return settings;
    }

    public void save(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        prefs.setAlarmHour(hour);
        prefs.setAlarmMinute(minute);
        prefs.setAlarmDay(day);
        prefs.setAlarmIsDaily(everyday);
        prefs.setAlarmIsDefault(enabled);
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isEveryday() {
        return everyday;
    }

    public void setEveryday(boolean everyday) {
        this.everyday = everyday;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
