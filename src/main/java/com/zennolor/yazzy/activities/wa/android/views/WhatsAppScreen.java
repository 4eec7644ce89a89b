/*
 * Builds the WhatsApp variant of Screen: a full-width toolbar with call buttons and the WhatsApp
 * theme, a WhatsAppMainScreen as body, and "whatsapp" as the image name suffix.
 */
package com.zennolor.yazzy.activities.wa.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zennolor.yazzy.ui.screen.Screen;
import com.zennolor.yazzy.ui.screen.Theme;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class WhatsAppScreen extends Screen<WhatsAppMainScreen> {
	public WhatsAppScreen(Context context) {
		super(context);
	}
	
	public WhatsAppScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WhatsAppScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void addToolbar(Context context) {
		toolbar = new WhatsAppToolbar(context, true);
		addView(toolbar);	
		// Width is set after addView, since only then does the toolbar have layout params to
		// change.
		toolbar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		toolbar.setTheme(Theme.whatsAppTheme());
	}

	protected WhatsAppMainScreen createMainScreen(Context context) {
		return new WhatsAppMainScreen(context);
	}
	
	@Override
	protected String getImageNameSuffix() {
		return "whatsapp";
	}
	
	@Override
	public WhatsAppToolbar getToolbar() {
		return (WhatsAppToolbar) toolbar;
	}
	
	/**
	 * Forwards to the body so the activity's tutorial can target the watermark.
	 */
	public WatermarkView getWatermarkView() {
		return mainScreen.getWatermarkView();
	}
	
}
