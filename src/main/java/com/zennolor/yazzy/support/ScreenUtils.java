/*
 * Reads system bar sizes, and whether an on-screen navigation bar exists, from the platform's own
 * dimen and bool resources, each with a fallback for when the resource is absent.
 */
package com.zennolor.yazzy.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Sizes of the device's system bars, read from the platform's resources.
 */
public class ScreenUtils {

    public static float getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource; the fallback is 24 dp, for example 72 px
        // at density 3, returned unrounded as a float.
        return id > 0 ? res.getDimension(id) : 24 * res.getDisplayMetrics().density;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // The fallback is 48 dp, rounded to whole pixels.
        return id > 0 ? res.getDimensionPixelSize(id) : PermissionHelper.dpToPx(48, context);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Without the config flag, a device lacking a hardware menu key is taken to show an
        // on-screen bar.
        return id > 0 ? res.getBoolean(id) : !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
