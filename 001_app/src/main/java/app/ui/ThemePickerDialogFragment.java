/*
 * Lets the user pick a light theme, a dark theme or a third option. The stored night mode is shown
 * as the checked button, and the choice is reported to the listener as an AppCompatDelegate mode
 * plus a short label. The third button means battery-driven dark mode below API 29 and
 * follow-system from API 29 on, and either stored mode checks it. The first change dismisses the
 * dialog.
 */
package app.ui;

import app.account.PrefsStore;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.evlevo.android.R;

public class ThemePickerDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    private SettingsFragment.ThemeChangeListener listener;

    public void setListener(SettingsFragment.ThemeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Dismissal comes first, so the dialog closes even when no listener is set.
        dismiss();

        if (listener != null) {
            // An id outside the three known buttons closes the dialog without notifying the
            // listener.
            switch (id) {
                case R.id.radio_light:
                    listener.onThemeChanged(AppCompatDelegate.MODE_NIGHT_NO, "light");
                    break;

                case R.id.radio_dark:
                    listener.onThemeChanged(AppCompatDelegate.MODE_NIGHT_YES, "dark");
                    break;

                case R.id.radio_battery:
                    // Before Android 10 there is no system-wide dark theme to follow.
                    if (Build.VERSION.SDK_INT < 29) {
                        listener.onThemeChanged(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, "battery");
                    }
                    else {
                        listener.onThemeChanged(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, "system");
                    }
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_picker, parent, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored mode decides which button starts checked. A value matching none of the four
        // branches leaves every button unchecked.
        final int theme = PrefsStore.getInstance(getContext()).getDefaultNightMode();

        if (theme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            ((RadioButton) view.findViewById(R.id.radio_battery)).setChecked(true);
        }
        else if (theme == AppCompatDelegate.MODE_NIGHT_NO) {
            ((RadioButton) view.findViewById(R.id.radio_light)).setChecked(true);
        }
        else if (theme == AppCompatDelegate.MODE_NIGHT_YES) {
            ((RadioButton) view.findViewById(R.id.radio_dark)).setChecked(true);
        }
        else if (theme == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
            ((RadioButton) view.findViewById(R.id.radio_battery)).setChecked(true);
        }

        // Below API 29 the third button is relabelled for its battery meaning. The change listener
        // is attached only after the initial check is set, so pre-selecting a button does not
        // trigger onCheckedChanged and close the dialog.
        if (Build.VERSION.SDK_INT < 29) {
            ((RadioButton) view.findViewById(R.id.radio_battery)).setText(R.string.action_set_theme_lightstep);
        }

        ((RadioGroup) view.findViewById(R.id.group_theme)).setOnCheckedChangeListener(this);
    }
}
