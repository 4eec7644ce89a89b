/*
 * Builds a phone screen mock-up as a vertical stack of an optional status bar, a toolbar and a
 * main view supplied by the subclass, laid out at a fixed 750×1334 pixels and scaled on screen to
 * fit the device. Construction runs init, which adds the children in stacking order. Attaching to
 * a window runs updateScreenSize, which reads the device height and pins the layout size. Each
 * measure pass then derives the scale from those values and reports the fixed size. saveScreenshot
 * renders the unscaled layout to a JPEG for callers such as the crop fragment.
 */
package com.zennolor.yazzy.ui.screen.ios;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.AnalyticsLogger;
import com.zennolor.yazzy.ui.screen.Screen;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public abstract class IOSScreen<M extends ViewGroup> extends LinearLayout {

    protected M mainScreen;
    protected IOSToolbar toolbar;
    private IOSStatusBar statusBar;
    private int screenWidth;
    private int screenHeight;

    /**
     * Physical display height in pixels, which is the height the scaled mock-up is fitted to.
     */
    private int deviceHeight;

    private boolean statusBarEnabled = false;
    private boolean remeasured = false;

    /**
     * Recomputed on every measure pass; 0.7 holds only until the first one.
     */
    private float scale = 0.7f;
    /**
     * Share of the device height the mock-up fills: scaled height = deviceHeight × 0.7.
     */
    private final float baseScale = 0.7f;

    private void updateScale() {
        // Maps the fixed 1334-pixel height to 70% of the device height. On a 1920-pixel-tall
        // device, 1920 × 0.7 / 1334 ≈ 1.008, so the mock-up shows at about its layout size.
        // Expects updateScreenSize to have set screenHeight first.
        scale = deviceHeight * baseScale / screenHeight;
    }


    private void init(Context context) {
        // Starts as match-parent; updateScreenSize later replaces both dimensions with the fixed
        // pixel size.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.LTGRAY);
        // Status bar, toolbar and main screen are stacked top to bottom.
        setOrientation(VERTICAL);

        // The status bar is created only if the status bar flag is on at construction time. Changing
        // setStatusBarEnabled later adds or removes nothing.
        statusBarEnabled = ScreenBitmaps.statusBarEnabled;
        if (getStatusBarEnabled())
            initStatusBar(context);
        initToolbar(context);

        initMainScreen(context);


        // Raises the view so it casts a shadow on API 21 and above; ViewCompat ignores the call on
        // older versions.
        ViewCompat.setElevation(IOSScreen.this, 8f);
    }

    private void remeasure() {
        // Measures again with exact specs of the fixed size, so the children are laid out at
        // 750×1334 whatever the parent offered. This re-enters onMeasure.
        this.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY));
    }


    /**
     * Uses the real display size from API 17, which includes system bars. Older versions use the
     * metrics height, which can be smaller.
     */
    public void updateScreenSize() {
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(outSize);
            this.deviceHeight = outSize.y;
        } else
            this.deviceHeight = displayMetrics.heightPixels;

        this.screenHeight = 1334;
        this.screenWidth = 750;

        if (this.getLayoutParams() != null) {
            this.getLayoutParams().height = this.screenHeight;
            this.getLayoutParams().width = this.screenWidth;
        }
    }

    protected void initMainScreen(Context context) {
        M content = createMainScreen(context);
        addView(content);
        mainScreen = content;
        ((LinearLayout.LayoutParams) mainScreen.getLayoutParams()).weight = 1f;
        mainScreen.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Called from the constructor through init, before a subclass's field initializers have run,
     * so the implementation must not rely on subclass fields.
     */
    protected abstract M createMainScreen(Context context);

    protected void initStatusBar(Context context) {
        IOSStatusBar iosStatusBar = new IOSStatusBar(context);
        // The clock text is set once here from the current time, formatted by the device's
        // settings.
        iosStatusBar.setTime(DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        statusBar = iosStatusBar;
        addView(statusBar);
        // Layout params exist only after addView, so the width is set afterward.
        statusBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected void initToolbar(Context context) {
        IOSToolbar iosToolbar = new IOSToolbar(context);
        toolbar = iosToolbar;
        addView(toolbar);
        toolbar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public M getMainScreen() {
        return mainScreen;
    }

    /**
     * Null when the status bar flag was off at construction.
     */
    public IOSStatusBar getStatusBar() {
        return statusBar;
    }

    public boolean getStatusBarEnabled() {
        return statusBarEnabled;
    }

    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    public IOSToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Used as the prefix of the saved file name and as the label sent to analytics.
     */
    protected abstract String getImageNameSuffix();

    /**
     * Renders this view at its unscaled size into a bitmap and writes it to
     * <external>/Yazzy/<suffix>_yyyyMMdd_HHmm.jpg (Pictures/Yazzy from API 29, where the storage
     * root is no longer writable). Returns null when the folder cannot be created or the write
     * fails.
     */
    public String saveScreenshot() {

        // Logged before anything is written, so failed saves are counted too.
        AnalyticsLogger.logSavingImage(getImageNameSuffix());

        File root = Screen.savedImagesRoot();
        String externalRootDir = root.toString() + File.separator + "Yazzy" + File.separator;
        // getWidth and getHeight give the laid-out size, which scaling does not change. An
        // exception here, such as from a zero size before layout, is thrown outside the try block
        // and reaches the caller.
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mcanvas = new Canvas(bmp);
        draw(mcanvas);

        File folder = new File(externalRootDir);
        // mkdirs also returns false when the folder already exists, so only a missing folder
        // counts as an error.
        if (!folder.mkdirs()) {
            if (!folder.exists()) {
                Toast.makeText(getContext(), R.string.image_saving_error, Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // The time is to the minute, so a second save with the same suffix within one minute
        // reuses the name and overwrites the first file.
        String nameString = getImageNameSuffix() + "_" + DateFormat.format("yyyyMMdd_HHmm", System.currentTimeMillis()).toString() + ".jpg";
        final File file = new File(folder, nameString);
        // The stream is closed even when writing fails.
        try (OutputStream fOutputStream = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();


            // Registers the new file with the media store so galleries can list it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(getContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.image_saving_error, Toast.LENGTH_SHORT).show();
            return null;
        } finally {
            // Frees the pixel memory after both success and failure.
            if (bmp != null)
                bmp.recycle();
        }

        return file.getAbsolutePath();

    }

    public IOSScreen(Context context) {
        super(context);
        init(context);
    }

    public IOSScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IOSScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the size values each time the view is attached, before it is measured.
        updateScreenSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateScale();

        // Scaling is applied around the pivot and leaves the measured size unchanged.
        this.setScaleY(scale);
        this.setScaleX(scale);


        // measure once more at the fixed screen size; the nested call skips this
        if (!this.remeasured) {
            this.remeasured = true;
            remeasure();
        } else {
            this.remeasured = false;
        }


        // Overrides what super and the parent's spec produced, so the reported size is always the
        // fixed one.
        this.setMeasuredDimension(screenWidth, screenHeight);
    }


}
