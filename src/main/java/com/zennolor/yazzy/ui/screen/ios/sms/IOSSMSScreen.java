/*
 * Fills the IOSScreen hooks for the SMS screen: it creates an IOSSMSToolbar and an
 * IOSSMSMainScreen, returns the toolbar with its concrete type, and forwards watermark access to
 * the main screen.
 */
package com.zennolor.yazzy.ui.screen.ios.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zennolor.yazzy.ui.screen.ios.IOSScreen;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class IOSSMSScreen extends IOSScreen<IOSSMSMainScreen> {

    public IOSSMSScreen(Context context) {
        super(context);
    }

    public IOSSMSScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IOSSMSScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public IOSSMSToolbar getToolbar() {
        // The cast holds because initToolbar stores an IOSSMSToolbar in the inherited field.
        return (IOSSMSToolbar) toolbar;
    }

    @Override
    protected String getImageNameSuffix() {
        return "sms_ios";
    }

    @Override
    protected void initToolbar(Context context) {
        toolbar = new IOSSMSToolbar(context);
        addView(toolbar);
        // Width is set after addView because a view has layout params only once it is added.
        toolbar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public WatermarkView getWatermarkView() {
        return mainScreen.getWatermarkView();
    }

    @Override
    protected IOSSMSMainScreen createMainScreen(Context context) {
        return new IOSSMSMainScreen(context);
    }

}
