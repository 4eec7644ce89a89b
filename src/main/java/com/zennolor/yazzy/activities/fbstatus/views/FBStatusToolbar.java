/*
 * Toolbar for the status mock. It supplies its own layout through the inflateLayout hook and
 * points the inherited titleView at that layout's title view.
 */
package com.zennolor.yazzy.activities.fbstatus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennolor.yazzy.ui.screen.Toolbar;

import com.zennolor.yazzy.R;

public class FBStatusToolbar extends Toolbar {
    public FBStatusToolbar(Context context) {
        super(context);
    }

    public FBStatusToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBStatusToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout(Context context){
        FrameLayout.inflate(context, R.layout.toolbar_fb_status, this);
        // The lookup must follow the inflate, because the title view exists only once the layout
        // has been added.
        titleView = findViewById(R.id.title);
    }
}
