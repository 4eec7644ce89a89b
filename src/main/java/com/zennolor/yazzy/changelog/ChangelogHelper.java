package com.zennolor.yazzy.changelog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.zennolor.yazzy.R;

/**
 * Tells the user, once, that the app was updated.
 */
public class ChangelogHelper {

    private static final String KEY = "changelog_version";

    /**
     * Shows the changelog when the last version seen is below versionCode and the app was updated
     * (not on a fresh install), then stores versionCode as seen.
     */
    public static void showIfNeeded(Activity activity, int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int seen = preferences.getInt(KEY, 0);
        if (seen >= versionCode)
            return;
        preferences.edit().putInt(KEY, versionCode).apply();
        String versionName = "";
        boolean updated = seen > 0;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
            updated |= info.lastUpdateTime > info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (!updated)
            return;
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name) + " " + versionName)
                .setMessage(R.string.changelog_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
