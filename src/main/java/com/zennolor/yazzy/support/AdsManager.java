package com.zennolor.yazzy.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.zennolor.yazzy.R;

import java.lang.ref.WeakReference;

/**
 * The app's ads: on/off (kept in the preferences), the interstitial shown at most once per interval,
 * and the ads-consent question, asked once. No ad network is called: an interstitial is a plain
 * placeholder (see NativeAdLoader.createPlaceholder).
 */
public class AdsManager {

    static final String KEY_ENABLED = "ads_enabled";
    static final String KEY_CONSENT = "ads_consent";

    private static AdsManager instance;

    private final Context application;
    private final SharedPreferences preferences;
    /** The activity of the last getInstance call, where an interstitial is shown. */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private Dialog interstitial;
    /** Uptime of the last interstitial, 0 while none was shown. */
    private long lastShown;

    private AdsManager(Context context) {
        application = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    /** One instance per application. */
    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext())
            instance = new AdsManager(context);
        if (context instanceof Activity)
            instance.activity = new WeakReference<>((Activity) context);
        return instance;
    }

    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
        if (!enabled)
            release();
    }

    /**
     * Shows an interstitial when ads are on and, unless forced, at least minIntervalMs have passed
     * since the last one.
     */
    public void showIfDue(boolean force, long minIntervalMs) {
        Activity host = activity.get();
        if (!isEnabled() || host == null || host.isFinishing())
            return;
        long now = SystemClock.elapsedRealtime();
        if (!force && lastShown != 0 && now - lastShown < minIntervalMs)
            return;
        lastShown = now;
        interstitial = new AlertDialog.Builder(host)
                .setView(NativeAdLoader.createPlaceholder(host))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Asks once whether ads may be personalised; the answer is kept under "ads_consent".
     */
    public static void askConsent(Activity activity) {
        AdsManager ads = getInstance(activity);
        if (!ads.isEnabled() || ads.preferences.contains(KEY_CONSENT))
            return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.ads_consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.accept, (d, w) -> ads.preferences.edit().putBoolean(KEY_CONSENT, true).apply())
                .setNegativeButton(R.string.decline, (d, w) -> ads.preferences.edit().putBoolean(KEY_CONSENT, false).apply())
                .show();
    }

    /** Closes a shown interstitial and forgets the activity. */
    public void release() {
        if (interstitial != null && interstitial.isShowing())
            interstitial.dismiss();
        interstitial = null;
        activity = new WeakReference<>(null);
    }
}
