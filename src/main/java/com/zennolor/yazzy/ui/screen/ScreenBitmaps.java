/*
 * Static holders for theme and preview bitmaps and for status and navigation bar flags, shared
 * across the process without any instance.
 */
package com.zennolor.yazzy.ui.screen;

public class ScreenBitmaps {

    public static boolean navigationBarEnabled = true;

    public static class ThemeBitmaps {
        public static android.graphics.Bitmap background = null;
        public static android.graphics.Bitmap avatar = null;
    }

    public static class PreviewBitmaps {
        public static android.graphics.Bitmap fullImage;
        public static android.graphics.Bitmap thumbnail;

        public static void clear() {
        }
    }

    public static boolean statusBarEnabled = true;

    public static class NoOpReset {
        public static void reset() { /* nothing */ }
    }

    /**
     * Clears only the two theme bitmaps; the preview bitmaps and both flags keep their values.
     */
    public static void clearBitmaps() {
        ThemeBitmaps.background = null;
        ThemeBitmaps.avatar = null;
    }
}
