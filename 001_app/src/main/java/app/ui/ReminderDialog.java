/*
 * Lets the user pick a reminder time and a daily or weekly schedule. onCreateDialog loads
 * ReminderSettings into a static field and keeps the time field static too, so the nested
 * TimePickerFragment can read the current hour and minute and write the chosen time back. Every
 * control edits that shared settings object and calls updateViews to redraw. Nothing is stored
 * until Save, which saves the settings and asks NotificationScheduler for the next reminder time.
 * When that time exists, Save logs it, records an analytics event and notifies the listener.
 */
package app.ui;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import logging.Logger;
import app.reminder.NotificationScheduler;
import app.reminder.ReminderSettings;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.evlevo.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReminderDialog extends DialogFragment {
    /**
     * Static so TimePickerFragment can reach them without a reference to the dialog; each
     * onCreateDialog replaces them, so only the most recently created dialog's values are used.
     */
    private static ReminderSettings settings;
    private static TextInputEditText timeView;
    private RadioButton everydayButton, weeklyButton;
    private AutoCompleteTextView dayPicker;
    private View daysLayout;
    private ReminderListener listener;

    static ReminderSettings getSettings() {
        return settings;
    }

    static TextInputEditText getTimeView() {
        return timeView;
    }

    public interface ReminderListener {
        void onReminderChanged();
    }

    /**
     * The list position becomes the day value, and updateViews reads it back with getItem, so the
     * order of the day array defines the day numbering.
     */
    private void onDaySelected(AdapterView view, View itemView, int index, long id) {
        settings.setDay(index);
        updateViews();
    }

    private void showTimePicker(View clicked) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    private void onEverydayToggled(CompoundButton button, boolean isChecked) {
        settings.setEveryday(isChecked);
        // Switching to weekly with no day chosen (-1) uses today, as its position in the day list
        // (Calendar.DAY_OF_WEEK % 7, Saturday first). This keeps updateViews from asking the
        // adapter for item -1.
        if (!settings.isEveryday() && settings.getDay() == -1) {
            settings.setDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7);
        }
        updateViews();
    }

    private void onCancelClicked(View clicked) {
        dismiss();
    }

    /**
     * Saves the settings even when no reminder time results; the log, event and listener call
     * follow only a non-null time, and dismiss runs in every case.
     */
    private void onSaveClicked(View clicked) {
        if (getContext() != null) {
            settings.setEnabled(false);
            settings.save(getContext());
            Calendar scheduled = NotificationScheduler.nextReminderTime(getContext(), settings);
            if (scheduled != null) {
                Map<AnalyticsParam, Object> params = new HashMap<>();
                // Daily reminders log only the time, for example "07:30"; weekly ones add the day,
                // for example "07:30 Mon", always in English whatever the device locale.
                if (settings.isEveryday()) {
                    Logger.log("reminder is set everyday at %s", new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(scheduled.getTime()));
                    params.put(AnalyticsParam.REMINDER_TIME, new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(scheduled.getTime()));
                } else {
                    Logger.log("reminder is set at " + new SimpleDateFormat("HH:mm EEE", Locale.ENGLISH).format(scheduled.getTime()) + " weekly");
                    params.put(AnalyticsParam.REMINDER_TIME, new SimpleDateFormat("HH:mm EEE", Locale.ENGLISH).format(scheduled.getTime()));
                }
                Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.CHANGED_REMINDER, params);
                if (listener != null) listener.onReminderChanged();
            }
        }
        dismiss();
    }

    /**
     * Pushes the settings object into the controls. Setting everydayButton's checked state can
     * call onEverydayToggled, which calls back here; CompoundButton notifies only on a change, so
     * passing the current value does not loop.
     */
    private void updateViews() {
        timeView.setText(getString(R.string.reminder_time_format, settings.getHour(), settings.getMinute()));
        everydayButton.setChecked(settings.isEveryday());
        weeklyButton.setChecked(!settings.isEveryday());
        if (settings.isEveryday()) {
            daysLayout.setVisibility(View.GONE);
        } else {
            daysLayout.setVisibility(View.VISIBLE);
            // When weekly, getDay() has to be a valid index into the day array; onEverydayToggled
            // ensures this when switching from daily.
            dayPicker.setText(dayPicker.getAdapter().getItem(settings.getDay()).toString(), false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fresh settings each time the dialog is built, so unsaved edits from an earlier showing
        // are dropped.
        ReminderDialog.settings = ReminderSettings.load(getContext());
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(R.string.reminder_title);
        builder.setMessage(R.string.reminder_message);
        // Inflated with no parent because the alert dialog supplies its own container through
        // setView.
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_reminder, null);

        this.dayPicker = view.findViewById(R.id.dayPicker);
        this.dayPicker.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.reminder_days)));
        this.dayPicker.setOnItemClickListener((ParentView, View, Position, id) -> onDaySelected(ParentView, View, Position, id));
        ReminderDialog.timeView = view.findViewById(R.id.timePicker);
        ReminderDialog.timeView.setOnClickListener(v -> showTimePicker(v));
        this.weeklyButton = view.findViewById(R.id.weeklyButton);
        this.everydayButton = view.findViewById(R.id.everydayButton);
        this.everydayButton.setOnCheckedChangeListener((buttonView, isChecked) -> onEverydayToggled(buttonView, isChecked));
        this.daysLayout = view.findViewById(R.id.daysLayout);

        view.findViewById(R.id.cancelButton).setOnClickListener(v -> onCancelClicked(v));
        view.findViewById(R.id.saveButton).setOnClickListener(v -> onSaveClicked(v));
        updateViews();

        builder.setView(view);
        return builder.create();
    }

    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }

    public static class TimePickerFragment
            extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Start the picker at the saved reminder time
            return new TimePickerDialog(getActivity(), this, ReminderDialog.getSettings().getHour(), ReminderDialog.getSettings().getMinute(), true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            ReminderDialog.getSettings().setHour(hour);
            ReminderDialog.getSettings().setMinute(minute);
            ReminderDialog.getTimeView().setText(getString(R.string.reminder_time_format, hour, minute));
        }
    }
}
