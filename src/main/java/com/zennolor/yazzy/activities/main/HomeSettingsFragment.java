/*
 * Shows the app settings from R.xml.impostazioni on a white background. It displays the stored
 * saved_images count as that preference's summary and opens a mail composer when mail_author is
 * tapped.
 */
package com.zennolor.yazzy.activities.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.zennolor.yazzy.support.MailHelper;

import com.zennolor.yazzy.R;

public class HomeSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The white background is set only when the superclass returned a view.
        if(view != null)
            view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.impostazioni);
        Preference pref = findPreference("saved_images");
        // The count is read once when the screen is built, defaulting to 0, and is not refreshed
        // while the screen stays open.
        pref.setSummary(String.valueOf(getPreferenceManager().getSharedPreferences().getInt("saved_images", 0)));
        findPreference("mail_author").setOnPreferenceClickListener(preference -> {
            MailHelper.composeMail(getContext());
            return true;
        });
    }
}
