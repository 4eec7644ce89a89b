package com.zennolor.yazzy.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.preference.Preference;

import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;

public class SettingsFragment extends androidx.preference.g {

    /**
     * A TimePreference gets its own dialog, built from preference.p() and targeted at this
     * fragment. Every other preference falls through to the default handling.
     */
    @Override public void f(Preference preference) {
        TimePreferenceDialog dialogFragment = null;
        if (preference instanceof TimePreference) {
            dialogFragment = TimePreferenceDialog.newInstance(preference.p());
        }

        if (dialogFragment != null) {
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.n(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        }else {
            super.f(preference);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This item is forced to always show in the action bar.
        inflater.inflate(2131558403, menu);
        menu.findItem(2131296321).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Any exception in the padding step is swallowed, including from a null view or a missing
        // list. The view is then returned as is.
        if(view != null) {
            view.setBackgroundColor(Color.WHITE);
        }
        try {
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setPadding(0, 10, 0, 0);
        }catch (Exception e) {
        }
        return view;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2131296321:
                // This cast assumes the host activity is a BaseScreenshotActivity.
                BaseScreenshotActivity activity = (BaseScreenshotActivity) getActivity();
                activity.goToLastPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void q(Bundle bundle, String rootKey) {
        h(2132017154);

        // Any change to the preferences below refreshes the host's fragment. The listener returns
        // true in every case.
        Preference.c onPreferenceChangeListener = (preference, value) -> {
            BaseScreenshotActivity activity = (BaseScreenshotActivity) getActivity();
            activity.refreshFragment();
            return true;
        };

        // Each lookup result is used without a null check, so every key below must exist in the
        // loaded preference resource.
        Preference abilitaBarraStatoPreference = m().H0("abilita_barrastato");
        abilitaBarraStatoPreference.u0(onPreferenceChangeListener);

        Preference checkboxWifiPreference = m().H0("checkbox_wifi");
        checkboxWifiPreference.u0(onPreferenceChangeListener);
        Preference seekWifiPreference = m().H0("seek_wifi");
        seekWifiPreference.u0(onPreferenceChangeListener);

        Preference checkboxCellularePreference = m().H0("checkbox_cellulare");
        checkboxCellularePreference.u0(onPreferenceChangeListener);
        Preference seekCellularePreference = m().H0("seek_cellulare");
        seekCellularePreference.u0(onPreferenceChangeListener);

        Preference seekBatteriaPreference = m().H0("seek_batteria");
        seekBatteriaPreference.u0(onPreferenceChangeListener);

        Preference dataPreference = m().H0("date_preference");
        dataPreference.u0(onPreferenceChangeListener);
    }

}
