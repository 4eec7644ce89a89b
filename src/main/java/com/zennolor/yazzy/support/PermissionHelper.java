package com.zennolor.yazzy.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

/**
 * Small helpers shared by the screens: dp to pixels, the picker theme, the saved-images count and
 * the gallery picker.
 */
public class PermissionHelper {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** True on API 21 and 22, whose Material date and time pickers are avoided. */
    public static boolean useHoloTheme() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /** Counts a saved image in the int preference "saved_images". */
    public static void onImageSaved(Activity activity) {
        if (activity == null)
            return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences.edit().putInt("saved_images", preferences.getInt("saved_images", 0) + 1).apply();
    }

    /** Opens the gallery; the picked image comes back to the fragment's onActivityResult as data.getData(). */
    public static void pickImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
    }

    /** Opens the gallery; the picked image comes back to the activity's onActivityResult as data.getData(). */
    public static void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }
}
