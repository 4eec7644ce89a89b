/*
 * A Toolbar that fills itself from the toolbar_ig layout.
 */
package com.zennolor.yazzy.activities.ig.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennolor.yazzy.ui.screen.Toolbar;

import com.zennolor.yazzy.R;

public class IGToolbar extends Toolbar {
    public IGToolbar(Context context) {
        super(context);
    }

    public IGToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IGToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates toolbar_ig into this view and stores its title view in the inherited titleView
     * field.
     */
    @Override
    protected void inflateLayout(Context context) {
        FrameLayout.inflate(context, R.layout.toolbar_ig, this);
        titleView = findViewById(R.id.title);
    }
}
