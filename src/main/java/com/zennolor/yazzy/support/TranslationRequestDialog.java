package com.zennolor.yazzy.support;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.zennolor.yazzy.R;

/**
 * Asks the user, once, for help translating the app.
 */
public class TranslationRequestDialog {

    /** Shows the request and writes "richiestaTraduzione", so it is not asked again. */
    public static void show(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("richiestaTraduzione", true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yazzy_in_every_language)
                .setMessage(R.string.yazzy_in_every_language_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> MailHelper.composeMail(activity))
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
