/*
 * Adapts the generic Screen to the status mock by supplying its toolbar, a blue-themed status bar,
 * the main screen class and the image name suffix the base class asks for.
 */
package com.zennolor.yazzy.activities.fbstatus.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.ui.screen.Screen;
import com.zennolor.yazzy.ui.screen.Theme;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class FBStatusScreen extends Screen<FBStatusMainScreen> {

    public FBStatusScreen(Context context) {
        super(context);
    }

    public FBStatusScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBStatusScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void addToolbar(Context context){
        toolbar = new FBStatusToolbar(context);
        addView(toolbar);
        // Width is set after addView because the toolbar only has layout params once it has been
        // added.
        toolbar.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        toolbar.setTheme(Theme.blueTheme());
    }

    @Override
    protected void addStatusBar(Context context){
        super.addStatusBar(context);
        statusBar.setTheme(Theme.blueTheme());
    }

    @Override
    protected String getImageNameSuffix() {
        return "fb";
    }
    
    @Override
    public FBStatusToolbar getToolbar(){
        return (FBStatusToolbar)toolbar;
    }

    /**
     * Delegates to the main screen, so this works only after createMainScreen has supplied it.
     */
    public WatermarkView getWatermarkView(){
        return mainScreen.getWatermarkView();
    }

    @Override
    protected FBStatusMainScreen createMainScreen(Context context) {
        return new FBStatusMainScreen(context);
    }
}
