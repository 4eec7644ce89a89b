/*
 * Chat screen that plugs a toolbar and a main screen into the generic screen base class. The base
 * class calls initToolbar and createMainScreen to build both parts. getToolbar and
 * getWatermarkView then hand those parts out with their concrete types, and getImageNameSuffix
 * gives the base class a fixed name part.
 */
package com.zennolor.yazzy.ui.screen.ios.whatsapp;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.activities.wa.ios.views.IOSWhatsAppMainScreen;
import com.zennolor.yazzy.ui.screen.ios.IOSScreen;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class IOSWhatsAppScreen extends IOSScreen<IOSWhatsAppMainScreen> {

	public IOSWhatsAppScreen(Context context) {
		super(context);
	}

	public IOSWhatsAppScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IOSWhatsAppScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initToolbar(Context context) {
		toolbar = new IOSWhatsAppToolbar(context);
		addView(toolbar);

		// addView has just given the toolbar default layout params, so they exist here and can be
		// widened to span the screen.
		toolbar.getLayoutParams().width = LayoutParams.MATCH_PARENT;
	}

	protected IOSWhatsAppMainScreen createMainScreen(Context context) {
		return new IOSWhatsAppMainScreen(context);
	}

	@Override
	protected String getImageNameSuffix() {
		return "whatsapp_ios";
	}

	@Override
	public IOSWhatsAppToolbar getToolbar() {
		// The cast relies on initToolbar having filled the field with this type.
		return (IOSWhatsAppToolbar) toolbar;
	}

	public WatermarkView getWatermarkView() {
		return ((IOSWhatsAppMainScreen) mainScreen).getWatermarkView();
	}
}
