package com.zennolor.yazzy.activities.gtranslate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.m;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.g;

import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;
import com.zennolor.yazzy.support.ImageUtils;
import com.zennolor.yazzy.ui.SettingsFragment;

import java.util.Locale;

/**
 * Three pages: input, the fragment kept in resultFragment, and the screenshot.
 */
public class GTranslateActivity extends BaseScreenshotActivity {
    private GTranslateInputFragment inputFragment;
    private g resultFragment;

    private GTranslateViewModel viewModel;

    public class GTranslatePagerAdapter extends m {
        GTranslatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(2131820722).toUpperCase(l);
                case 1:
                    return getString(2131820846).toUpperCase(l);
                case 2:
                    return getString(2131820697).toUpperCase(l);
            }
            return null;
        }

        /**
         * Each page fragment is created once and cached in its field. Positions outside 0 to 2
         * return null.
         */
        @Override
        public Fragment a(int position) {
            switch (position) {
                case 0:
                    if (inputFragment == null) {
                        inputFragment = new GTranslateInputFragment();
                    }
                    return inputFragment;
                case 1:
                    if (resultFragment == null) {
                        resultFragment = new SettingsFragment();
                    }
                    return resultFragment;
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
        setupLayout(2131820690, "Google_");
        viewModel = ViewModelProviders.of(this).get(GTranslateViewModel.class);
        m adapter = new GTranslatePagerAdapter(getSupportFragmentManager());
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
        // The mutable copy is needed so the Canvas can draw into it.
        Bitmap result = ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), 2131230957), 1701, 1080).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Stampo le bandiere
        if (!viewModel.showFlag) {
            canvas.drawBitmap(ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), 2131230958), 117, 955), 75, 12, textPaint);
        }
        // Longer words are cut and given "...". A 20-char source becomes 13 + 3 = 16 chars. The
        // translated word is cut at 14.
        String shortSource = viewModel.sourceWord.length() > 13 ? viewModel.sourceWord.substring(0, 13) + "..." : viewModel.sourceWord;
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        if (viewModel.showFlag) {
            canvas.drawText(shortSource, 162, 90, textPaint);
        } else {
            canvas.drawText(shortSource, 231, 90, textPaint);
        }
        String shortDest = viewModel.translatedWord.length() > 14 ? viewModel.translatedWord.substring(0, 14) + "..." : viewModel.translatedWord;
        if (viewModel.showFlag) {
            canvas.drawText(shortDest, 737, 90, textPaint);
        } else {
            canvas.drawText(shortDest, 849, 90, textPaint);
        }
        textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        // Box di sinistra
        textPaint.setTextSize(41f);
        textPaint.setColor(0xFF787878);
        canvas.drawText(viewModel.sourceWord, 123, 225, textPaint);
        textPaint.setTextSize(65f);
        // Wraps at 1000px with spacing multiplier 1 and no extra spacing. Its height decides where
        // the lower box goes.
        StaticLayout sourceText = new StaticLayout(viewModel.sourceText, textPaint, 1000, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        canvas.save();
        canvas.translate(40, 272);
        sourceText.draw(canvas);
        canvas.restore();
        // Box di destra
        textPaint.setTextSize(41f);
        // The lower box starts at y 550, or lower if the source text is tall. A 400px text gives
        // 400 + 315 = 715.
        int offset = Math.max(550, sourceText.getHeight() + 315);
        canvas.drawBitmap(ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), 2131230959), 1152, 1080).copy(Bitmap.Config.ARGB_8888, true), 0, offset, textPaint);
        textPaint.setColor(Color.WHITE);
        // The word and text below are placed relative to offset, so they move with the box.
        canvas.drawText(viewModel.translatedWord, 154, 330 + offset, textPaint);
        textPaint.setTextSize(65f);
        StaticLayout destText = new StaticLayout(viewModel.translatedText, textPaint, 931, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        canvas.save();
        canvas.translate(70, 385 + offset);
        destText.draw(canvas);
        canvas.restore();
        // The placeholder is drawn unless toggle_firma is set to false. A missing preference
        // counts as true.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("toggle_firma", true)) {
            canvas.drawBitmap(ImageUtils.loadScaledPlaceholder(getResources(), 180, 113), 15, 1535, textPaint);
        }
        return composeImage(result, viewModel.showRomanization, textPaint, textPaint);
    }
}
