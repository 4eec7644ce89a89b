/*
 * Keeps one boolean, "tutorial_shown", in the default shared preferences behind a per-application
 * singleton. It reads false until markTutorialShown writes true.
 */
package com.zennolor.yazzy.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Remembers whether the one-time tutorial hint was shown.
 */
public class TutorialPrefs {

    private static final String KEY = "tutorial_shown";
    private static TutorialPrefs instance;

    private final Context application;
    private final SharedPreferences preferences;

    private TutorialPrefs(Context context) {
        application = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    /** One instance per application. */
    public static synchronized TutorialPrefs getInstance(Context context) {
        // The instance is rebuilt when the context belongs to another application object, so
        // preferences are not read through an earlier application's context.
        if (instance == null || instance.application != context.getApplicationContext())
            instance = new TutorialPrefs(context);
        return instance;
    }

    public boolean isTutorialShown() {
        return preferences.getBoolean(KEY, false);
    }

    public void markTutorialShown() {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following isTutorialShown already returns true.
        preferences.edit().putBoolean(KEY, true).apply();
    }
}
