/*
 * Edits a TimePreference, whose value is minutes since midnight, through the TimePicker in the
 * dialog layout. onBindDialogView splits the stored value into hour and minute for the picker.
 * onDialogClosed recombines the picker's values and saves them when the dialog closes positively.
 * The picker field links the two, so binding must happen before closing.
 */
package com.zennolor.yazzy.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.zennolor.yazzy.R;

public class TimePreferenceDialog extends PreferenceDialogFragmentCompat {

    private TimePicker picker;

    public static TimePreferenceDialog newInstance(String key) {
        final TimePreferenceDialog
                fragment = new TimePreferenceDialog();
        final Bundle b = new Bundle(1);
        // ARG_KEY is the key PreferenceDialogFragmentCompat reads to find the preference that
        // getPreference returns.
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);

        return fragment;
    }
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        picker = (TimePicker) view.findViewById(R.id.edit);

        if (picker == null) {
            throw new IllegalStateException(
                    "Dialog view must contain a TimePicker with id 'edit'");
        }

        // Stays null when the preference is not a TimePreference, and then the picker keeps its
        // own starting time.
        Integer minutes = null;
        DialogPreference preference = getPreference();
        if (preference instanceof TimePreference) {
            TimePreference timePreference = (TimePreference) preference;
            minutes = timePreference.getMinutesOfDay();
        }

        if(minutes != null) {
            // Example: 545 splits into 545/60 = 9 hours and 545%60 = 5 minutes.
            int hours = minutes / 60;
            minutes = minutes % 60;
            boolean is24hour = DateFormat.is24HourFormat(getContext());

            // The 12- or 24-hour display follows the device setting, and it is applied only when a
            // stored value exists.
            picker.setIs24HourView(is24hour);
            picker.setCurrentHour(hours);
            picker.setCurrentMinute(minutes);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Check whether this was positive (pressing the Set button)
        int hours, minutes;
        if (positiveResult) {
            // Get the current values from the TimePicker
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getHour and getMinute exist from API 23; older versions use getCurrentHour and
                // getCurrentMinute.
                hours = picker.getHour();
                minutes = picker.getMinute();
            } else {
                hours = picker.getCurrentHour();
                minutes = picker.getCurrentMinute();
            }

            //Generate value to save
            int minutesOfDay = hours*60 + minutes;

            // Get the related Preference and save the value
            DialogPreference preference = getPreference();
            // Example: 14:30 is saved as 14*60+30 = 870. A value rejected by the change listener is dropped
            // without notice, and a cancelled dialog saves nothing.
            if (preference instanceof TimePreference) {
                TimePreference timePreference = (TimePreference) preference;
                if (timePreference.callChangeListener(minutesOfDay)) {
                    timePreference.setMinutesOfDay(minutesOfDay);
                }
            }
        }
    }
}
