package com.zennolor.yazzy.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.zennolor.yazzy.R;

public class TimePreference extends DialogPreference {

    /**
     * Minutes since midnight; for example, 615 means 10:15.
     */
    private int minutesOfDay;

    private int layoutResId = R.layout.pref_dialog_time;

    public TimePreference(Context context) {
        this(context, null);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dialogPreferenceStyle);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public int getDialogLayoutResource() {
        return layoutResId;
    }

    public int getMinutesOfDay() {
        return minutesOfDay;
    }

    public void setMinutesOfDay(int minutesOfDay) {
        this.minutesOfDay = minutesOfDay;
        // For example, 615 gives hour 10 and minute 15, so the string is "10:15", and 605 gives
        // "10:05". The same string is persisted and shown as the summary.
        int hourOfDay = minutesOfDay / 60;
        int minuteOfHour = minutesOfDay % 60;
        String time = String.format(Locale.US, "%d:%02d", hourOfDay, minuteOfHour);
        persistString(time);
        setSummary(time);
    }

    /**
     * Loads the persisted "H:m" time, or the default one, so the dialog opens at it.
     */
    @Override
    protected void onSetInitialValue(Object defaultValue) {
        String[] time = getPersistedString((String) defaultValue).split(":");
        setMinutesOfDay(Integer.parseInt(time[0].trim()) * 60 + Integer.parseInt(time[1].trim()));
    }

    /**
     * The default is the current time with both fields padded to two digits, so 9:05 becomes
     * "09:05". A non-null string at index replaces it. The chosen string also becomes the summary
     * before it is returned.
     */
    @Override protected Object onGetDefaultValue(TypedArray a, int index) {
        GregorianCalendar cal = new GregorianCalendar();

        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minuteOfHour = cal.get(Calendar.MINUTE);
        String oreStr, minutiStr;
        if(Integer.toString(hourOfDay).length() == 1) {
            oreStr = "0" + hourOfDay;
        }else {
            oreStr = "" + hourOfDay;
        }

        if(Integer.toString(minuteOfHour).length() == 1) {
            minutiStr = "0" + minuteOfHour;
        }else {
            minutiStr = "" + minuteOfHour;
        }


        String time = oreStr + ":" + minutiStr;

        String saved = a.getString(index);
        if(saved != null) {
            time = saved;
        }

        setSummary(time);

        return time;
    }
}
