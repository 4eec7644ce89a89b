/*
 * Shows a date picker dialog that starts at the day, month and year in its arguments, or at
 * today's date, and relays the chosen date to a listener set from outside. The dialog reports to
 * this fragment, which passes the date on only if a listener is set.
 */
package com.zennolor.yazzy.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.zennolor.yazzy.support.PermissionHelper;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DatePickerDialog.OnDateSetListener listener;

    /**
     * The values go straight to DatePickerDialog, so month uses Calendar numbering, where January
     * is 0.
     */
    public static DatePickerFragment newInstance(int day, int month, int year) {
        DatePickerFragment fragment = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int year, month, day;
        if (getArguments() != null) {
            // A key missing from the bundle falls back to the matching field of today's date.
            day = getArguments().getInt("day", c.get(Calendar.DAY_OF_MONTH));
            month = getArguments().getInt("month", c.get(Calendar.MONTH));
            year = getArguments().getInt("year", c.get(Calendar.YEAR));
        } else {
            day = c.get(Calendar.DAY_OF_MONTH);
            month = c.get(Calendar.MONTH);
            year = c.get(Calendar.YEAR);
        }

        ContextWrapper context = getActivity();
        // When PermissionHelper.useHoloTheme() is true, the dialog uses the Holo light dialog
        // theme instead of the activity's theme.
        if(PermissionHelper.useHoloTheme()) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        return new DatePickerDialog(context, this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            listener.onDateSet(view, year, month, day);
        }
    }

    /**
     * The listener lives only in this field, unlike the start date, which is kept in the
     * arguments.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }
}
