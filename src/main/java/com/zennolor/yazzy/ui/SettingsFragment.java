/*
 * A preference screen built from R.xml.fragment_barra_di_stato, with a white background, top
 * padding and a menu item that jumps to the host's last page. The status bar, wifi, cellular,
 * battery and date preferences share one change listener. That listener posts refreshFragment on
 * the host BaseScreenshotActivity, so the host refreshes after each change. TimePreference entries
 * open TimePreferenceDialog, and other dialog preferences use the default handling.
 */
package com.zennolor.yazzy.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * A TimePreference gets its own dialog, built from preference.getKey() and targeted at this
     * fragment. Every other preference falls through to the default handling.
     */
    @Override public void onDisplayPreferenceDialog(Preference preference) {
        TimePreferenceDialog dialogFragment = null;
        if (preference instanceof TimePreference) {
            dialogFragment = TimePreferenceDialog.newInstance(preference.getKey());
        }

        if (dialogFragment != null) {
            // The target fragment lets the dialog reach this fragment and find the preference by
            // its key.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        }else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_page, menu);
        // Puts the item on the action bar no matter what the menu XML says.
        menu.findItem(R.id.action_show_image).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Any exception in the padding step is swallowed, including from a null view. The view is
        // then returned as is.
        if(view != null) {
            view.setBackgroundColor(Color.WHITE);
        }
        try {
            // The 10 here is in raw pixels.
            getListView().setPadding(0, 10, 0, 0);
        }catch (Exception e) {
        }
        return view;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_show_image:
                BaseScreenshotActivity activity = (BaseScreenshotActivity) getActivity();
                // Assumes the host is a BaseScreenshotActivity; returning true marks the item as
                // handled.
                activity.goToLastPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_barra_di_stato);

        // Any change to the preferences below refreshes the host's fragment. The listener returns
        // true in every case. It runs before the new value is saved, so the refresh is posted.
        Preference.OnPreferenceChangeListener onPreferenceChangeListener = (preference, value) -> {
            BaseScreenshotActivity activity = (BaseScreenshotActivity) getActivity();
            getListView().post(activity::refreshFragment);
            return true;
        };

        // Each findPreference result is used without a null check, so each of these keys must
        // exist in the XML.
        Preference abilitaBarraStatoPreference = getPreferenceScreen().findPreference("abilita_barrastato");
        abilitaBarraStatoPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);

        Preference checkboxWifiPreference = getPreferenceScreen().findPreference("checkbox_wifi");
        checkboxWifiPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        Preference seekWifiPreference = getPreferenceScreen().findPreference("seek_wifi");
        seekWifiPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);

        Preference checkboxCellularePreference = getPreferenceScreen().findPreference("checkbox_cellulare");
        checkboxCellularePreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        Preference seekCellularePreference = getPreferenceScreen().findPreference("seek_cellulare");
        seekCellularePreference.setOnPreferenceChangeListener(onPreferenceChangeListener);

        Preference seekBatteriaPreference = getPreferenceScreen().findPreference("seek_batteria");
        seekBatteriaPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // The date preference triggers the same refresh as the status bar entries.
        Preference dataPreference = getPreferenceScreen().findPreference("date_preference");
        dataPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }

}
