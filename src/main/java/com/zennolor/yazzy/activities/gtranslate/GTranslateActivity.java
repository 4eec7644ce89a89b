/*
 * Renders a translation screen image from the values in GTranslateViewModel, shared with the input
 * page through the same activity. captureContent draws a header with both words, optionally a
 * flags image, and the source word with its wrapped source text. It then places a result box whose
 * vertical position depends on how tall the source text is, followed by the translated word and
 * text and an optional watermark. composeImage finally adds a status bar above and a navigation
 * bar below when enabled, reading the status values from default shared preferences.
 */
package com.zennolor.yazzy.activities.gtranslate;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceFragmentCompat;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;
import com.zennolor.yazzy.support.ImageUtils;
import com.zennolor.yazzy.ui.SettingsFragment;

import java.util.Locale;

/**
 * Three pages: input, the fragment kept in settingsFragment, and the screenshot.
 */
public class GTranslateActivity extends BaseScreenshotActivity {
    private GTranslateInputFragment inputFragment;
    private PreferenceFragmentCompat settingsFragment;

    private GTranslateViewModel viewModel;

    public class GTranslatePagerAdapter extends FragmentPagerAdapter {
        GTranslatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must agree with the three cases in getPageTitle and getItem.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.main).toUpperCase(l);
                case 1:
                    return getString(R.string.status_bar).toUpperCase(l);
                case 2:
                    return getString(R.string.image).toUpperCase(l);
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (inputFragment == null) {
                        inputFragment = new GTranslateInputFragment();
                    }
                    return inputFragment;
                case 1:
                    if (settingsFragment == null) {
                        // Created once and kept, like the other two pages.
                        settingsFragment = new SettingsFragment();
                    }
                    return settingsFragment;
                case 2:
                    if (fragment == null) {
                        fragment = new ScreenshotFragment();
                    }
                    return fragment;
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.string.google_translator, "Google_");
        // The same instance GTranslateInputFragment gets via of(getActivity()), so edits there are
        // seen here.
        viewModel = ViewModelProviders.of(this).get(GTranslateViewModel.class);
        FragmentPagerAdapter adapter = new GTranslatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        setupTabs();
    }

    @Override
    protected Bitmap captureContent() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(48f);
        textPaint.setTypeface(typeface);
        // A mutable copy is needed so Canvas can draw on it.
        Bitmap result = ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gtranslate_background), 1701, 1080).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Stampo le bandiere
        if (!viewModel.hideFlags) {
            canvas.drawBitmap(ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gtranslate_flags), 117, 955), 75, 12, textPaint);
        }
        // Header words are shortened: a 20-character source keeps its first 13 characters plus
        // "...", 16 in all; the translated word allows 14.
        String shortSource = viewModel.sourceWord.length() > 13 ? viewModel.sourceWord.substring(0, 13) + "..." : viewModel.sourceWord;
        // With CENTER alignment the x values below are text centres, which shift right when the
        // flags are shown.
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        if (viewModel.hideFlags) {
            canvas.drawText(shortSource, 162, 90, textPaint);
        } else {
            canvas.drawText(shortSource, 231, 90, textPaint);
        }
        String shortDest = viewModel.translatedWord.length() > 14 ? viewModel.translatedWord.substring(0, 14) + "..." : viewModel.translatedWord;
        if (viewModel.hideFlags) {
            canvas.drawText(shortDest, 737, 90, textPaint);
        } else {
            canvas.drawText(shortDest, 849, 90, textPaint);
        }
        // Left alignment is restored because the box text below is positioned by its left edge.
        textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        // Box di sinistra
        textPaint.setTextSize(41f);
        textPaint.setColor(0xFF787878);
        canvas.drawText(viewModel.sourceWord, 123, 225, textPaint);
        textPaint.setTextSize(65f);
        // Wraps sourceText at 1000 px with normal line spacing; its height decides where the
        // result box goes.
        StaticLayout sourceText = new StaticLayout(viewModel.sourceText, textPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        // StaticLayout draws at the origin, so the canvas is moved to the text position and
        // restored so later drawing is not shifted.
        canvas.save();
        canvas.translate(40, 272);
        sourceText.draw(canvas);
        canvas.restore();
        // Box di destra
        textPaint.setTextSize(41f);
        // The result box starts at least 550 px down: a source text 300 px tall gives 615, one 200
        // px tall gives 515, raised to 550.
        int offset = Math.max(550, sourceText.getHeight() + 315);
        canvas.drawBitmap(ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gtranslate_result_box), 1152, 1080).copy(Bitmap.Config.ARGB_8888, true), 0, offset, textPaint);
        // White text is drawn over the result box.
        textPaint.setColor(Color.WHITE);
        canvas.drawText(viewModel.translatedWord, 154, 330 + offset, textPaint);
        textPaint.setTextSize(65f);
        StaticLayout destText = new StaticLayout(viewModel.translatedText, textPaint, 931, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        canvas.save();
        // The translated text is placed relative to offset, so it moves with the box.
        canvas.translate(70, 385 + offset);
        destText.draw(canvas);
        canvas.restore();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("toggle_firma", true)) {
            canvas.drawBitmap(ImageUtils.loadScaledWatermark(getResources(), 180, 113), 15, 1535, textPaint);
        }
        // The same TextPaint serves as both paints, so colours and styles set in composeImage
        // apply to it.
        return composeImage(result, viewModel.showNavigationBar, textPaint, textPaint);
    }

    /**
     * Puts the status bar of the STATUS BAR page above the image when it is turned on there, and a
     * navigation bar below it when navigationBar is set. Sizes suit the 1080 px wide image.
     */
    private Bitmap composeImage(Bitmap image, boolean navigationBar, Paint paint, TextPaint textPaint) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 75 px of status bar when "abilita_barrastato" is on (default off), and 144 px of
        // navigation bar when navigationBar is set.
        int top = preferences.getBoolean("abilita_barrastato", false) ? 75 : 0;
        int bottom = navigationBar ? 144 : 0;
        // With neither bar the input bitmap is returned as it is.
        if (top == 0 && bottom == 0) {
            return image;
        }
        int width = image.getWidth();
        // Example: a 1080×1600 image with both bars becomes 1080×1819.
        Bitmap result = Bitmap.createBitmap(width, top + image.getHeight() + bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Black shows through wherever the bars draw nothing.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(image, 0, top, paint);
        paint.setColor(0xFFBFBFBF);
        if (top > 0) {
            // The time (stored as H:m) is right-aligned; battery, signal and Wi-Fi follow leftward.
            String[] tokens = preferences.getString("date_preference", "11:59").split(":");
            // Each part is zero-padded, so a stored "9:5" becomes "09:05"; a value lacking two
            // integer parts makes parseInt or the array index throw.
            String time = String.format(Locale.US, "%02d:%02d", Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]));
            textPaint.setColor(0xFFBFBFBF);
            textPaint.setTextSize(48);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(time, width - 22, 55, textPaint);
            // x is the left edge of the battery, 50 px left of the time: for width 1080 and a time
            // 120 px wide, the time spans 938 to 1058 and x is 888.
            float x = width - 72 - textPaint.measureText(time);
            int battery = preferences.getInt("seek_batteria", 20);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawRect(x, 14, x + 28, 62, paint);
            paint.setStyle(Paint.Style.FILL);
            // A low battery is drawn in red.
            if (battery < 15) {
                paint.setColor(0xFFBF2600);
            }
            // The fill height is 40 px scaled by the percentage: battery 20 gives a fill from y 50
            // to 58.
            canvas.drawRect(x + 4, 58 - 40 * battery / 100f, x + 24, 58, paint);
            // Shifts left for the signal bars, as x -= 72 below does for Wi-Fi.
            x -= 62;
            // Levels 0 to 4: lit bars rise left to right, the others stay dark.
            if (preferences.getBoolean("checkbox_cellulare", true)) {
                int level = preferences.getInt("seek_cellulare", 3);
                for (int i = 0; i < 4; i++) {
                    // Bar i spans from 50 - 10i down to 62; with level 3, bars 0 to 2 are lit and
                    // bar 3 is dark.
                    paint.setColor(i < level ? 0xFFBFBFBF : 0xFF555555);
                    canvas.drawRect(x + 12 * i, 50 - 10 * i, x + 12 * i + 8, 62, paint);
                }
            }
            x -= 72;
            // Wi-Fi is a fan whose lit part grows with the level.
            if (preferences.getBoolean("checkbox_wifi", true)) {
                int radius = 11 * preferences.getInt("seek_wifi", 3);
                paint.setColor(0xFF555555);
                canvas.drawArc(x - 13, 18, x + 75, 106, 225, 90, true, paint);
                paint.setColor(0xFFBFBFBF);
                // Both arcs centre on (x + 31, 62); the dark one has radius 44, so level 3 lights
                // radius 33 and level 4 fills it.
                canvas.drawArc(x + 31 - radius, 62 - radius, x + 31 + radius, 62 + radius, 225, 90, true, paint);
            }
        }
        if (bottom > 0) {
            // Back, home and recent keys.
            paint.setColor(0xFFBFBFBF);
            // y is the vertical centre of the navigation bar.
            float y = result.getHeight() - bottom / 2f;
            Path back = new Path();
            // A left-pointing triangle at a quarter of the width, a circle at half and a square at
            // three quarters.
            back.moveTo(width / 4f - 20, y);
            back.lineTo(width / 4f + 20, y - 24);
            back.lineTo(width / 4f + 20, y + 24);
            back.close();
            canvas.drawPath(back, paint);
            canvas.drawCircle(width / 2f, y, 24, paint);
            canvas.drawRect(width * 3 / 4f - 20, y - 20, width * 3 / 4f + 20, y + 20, paint);
        }
        return result;
    }
}
