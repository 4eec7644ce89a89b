/*
 * Specializes the generic Screen with TGMainScreen as its main content and a TGToolbar header
 * styled with the navy theme. The overridden hooks supply the toolbar, the main screen and the
 * "tg" image-name suffix. getToolbar and getWatermarkView expose the typed toolbar and the main
 * screen's watermark.
 */
package com.zennolor.yazzy.activities.tg.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zennolor.yazzy.ui.screen.Screen;
import com.zennolor.yazzy.ui.screen.Theme;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class TGScreen extends Screen<TGMainScreen> {
    public TGScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TGScreen(Context context) {
        super(context);
    }

    @Override
    protected void addToolbar(Context context) {
        toolbar = new TGToolbar(context);
        this.addView(toolbar);
        // The width is set after addView, because the toolbar has layout params only once it has
        // been added. MATCH_PARENT makes it span the screen.
        toolbar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        toolbar.setTheme(Theme.navyTheme());
    }


    @Override
    public TGToolbar getToolbar() {
        // The cast relies on toolbar holding the TGToolbar created in addToolbar.
        return (TGToolbar) toolbar;
    }

    public WatermarkView getWatermarkView() {
        return mainScreen.getWatermarkView();
    }

    @Override
    protected String getImageNameSuffix() {
        return "tg";
    }

    @Override
    protected TGMainScreen createMainScreen(Context context) {
        return new TGMainScreen(context);
    }
}
