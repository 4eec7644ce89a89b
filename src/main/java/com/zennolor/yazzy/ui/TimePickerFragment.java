/*
 * Shows a time-picker dialog set to the hour and minute arguments, or to the current time when
 * they are absent, and passes the chosen time on to a listener. newInstance stores the arguments.
 * onCreateDialog reads them and builds the dialog with this fragment as its callback. onTimeSet
 * then hands the result to whatever setListener last stored.
 */
package com.zennolor.yazzy.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.zennolor.yazzy.support.PermissionHelper;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Held only in this field, not in the arguments; while it is null, a chosen time is dropped.
     */
    private TimePickerDialog.OnTimeSetListener listener;

    public static TimePickerFragment newInstance(int hourOfDay, int minute) {
        TimePickerFragment f = new TimePickerFragment();

        Bundle args = new Bundle();
        args.putInt("hour", hourOfDay);
        args.putInt("minute", minute);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();

        int hour;
        int minute;
        if(getArguments()!=null) {
            // The current-time defaults apply only when a key is missing; newInstance always
            // writes both keys.
            hour = getArguments().getInt("hour", c.get(Calendar.HOUR_OF_DAY));
            minute = getArguments().getInt("minute", c.get(Calendar.MINUTE));
        }else {
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }
        // An Activity is a ContextWrapper, so it serves directly unless the Holo wrapper below
        // replaces it.
        ContextWrapper contextWrapper = getActivity();
        // When PermissionHelper.useHoloTheme() is true, the dialog is built on the Holo light
        // dialog theme instead of the activity's own theme.
        if(PermissionHelper.useHoloTheme())
            contextWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(contextWrapper, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if(listener!=null)
            listener.onTimeSet(view, hourOfDay, minute);
    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }
}
