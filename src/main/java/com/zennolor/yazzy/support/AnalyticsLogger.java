package com.zennolor.yazzy.support;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennolor.yazzy.YazzyApp;

/**
 * Analytics events of the app.
 */
public class AnalyticsLogger {

    /** Logs "save_image" with the kind of screen saved (the image name's suffix). */
    public static void logSavingImage(String imageNameSuffix) {
        Context context = YazzyApp.getContext();
        if (context == null)
            return;
        Bundle params = new Bundle();
        params.putString("image_type", imageNameSuffix);
        FirebaseAnalytics.getInstance(context).logEvent("save_image", params);
    }
}
