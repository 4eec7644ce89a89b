/*
 * Adapts the generic Screen to the Instagram mock. It supplies an IGMainScreen as the content and
 * an IGToolbar as the toolbar, applies the dark theme to both the toolbar and the status bar, and
 * uses "ig" as the image name suffix.
 */
package com.zennolor.yazzy.activities.ig.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zennolor.yazzy.ui.screen.Screen;
import com.zennolor.yazzy.ui.screen.Theme;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class IGScreen extends Screen<IGMainScreen> {
    @Override
    protected String getImageNameSuffix() {
        return "ig";
    }

    @Override
    protected void addToolbar(Context context) {
        toolbar = new IGToolbar(context);
        addView(toolbar);
        // The width is set after addView because the view has layout params only once it has been
        // added.
        toolbar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        toolbar.setTheme(Theme.darkTheme());
    }

    @Override
    protected void addStatusBar(Context context) {
        // super creates statusBar, so the theme can only be applied after that call.
        super.addStatusBar(context);
        statusBar.setTheme(Theme.darkTheme());
    }

    @Override
    public IGToolbar getToolbar() {
        // The cast holds as long as toolbar is assigned in addToolbar, which always creates an
        // IGToolbar.
        return (IGToolbar) toolbar;
    }

    public IGScreen(Context context) {
        super(context);
    }

    public IGScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IGScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Delegates to the main screen, which looks up its watermark view each time.
     */
    public WatermarkView getWatermarkView() {
        return mainScreen.getWatermarkView();
    }

    @Override
    protected IGMainScreen createMainScreen(Context context) {
        return new IGMainScreen(context);
    }


}
