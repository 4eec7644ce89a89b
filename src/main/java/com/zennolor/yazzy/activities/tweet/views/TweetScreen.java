/*
 * Adapts the generic Screen to tweets: it supplies a TweetMainScreen as the content and a
 * TweetToolbar, applies the light theme to the status bar and toolbar, and gives saved images the
 * suffix "tweet". getWatermarkView and getToolbar expose those parts with their tweet-specific
 * types.
 */
package com.zennolor.yazzy.activities.tweet.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.ui.screen.Screen;
import com.zennolor.yazzy.ui.screen.Theme;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class TweetScreen extends Screen<TweetMainScreen> {
    public TweetScreen(Context context) {
        super(context);
    }

    @Override
    protected void addStatusBar(Context context) {
        super.addStatusBar(context);
        // The theme is set after super, so it applies to the statusBar that the base class
        // created.
        statusBar.setTheme(Theme.lightTheme());
    }

    @Override
    protected void addToolbar(Context context){
        toolbar = new TweetToolbar(context);
        addView(toolbar);
        // The width is set after addView, because the toolbar only has layout params once it has
        // been added to this parent.
        toolbar.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        toolbar.setTheme(Theme.lightTheme());
    }

    @Override
    protected String getImageNameSuffix() {
        return "tweet";
    }

    public WatermarkView getWatermarkView() {
        return mainScreen.getWatermarkView();
    }

    public TweetScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected TweetMainScreen createMainScreen(Context context){
        return new TweetMainScreen(context);
    }

    @Override
    public TweetToolbar getToolbar(){
        // The cast holds as long as addToolbar is the only place that sets toolbar, since it
        // always stores a TweetToolbar.
        return (TweetToolbar)this.toolbar;
    }

    public TweetScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
