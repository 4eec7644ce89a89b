package com.zennolor.yazzy.ui.views;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennolor.yazzy.R;

/**
 * The app's watermark on a screen: its name unless the layout gives a text. It is left out
 * (invisible, keeping its place) when the "toggle_firma" (include watermark) setting is off.
 */
public class WatermarkView extends AppCompatTextView {

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText()))
            setText(R.string.app_name);
        if (!isInEditMode() && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("toggle_firma", true))
            setVisibility(INVISIBLE);
    }
}
