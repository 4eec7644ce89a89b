/*
 * Shows the chat area of the WhatsApp screen: inflates its layout, lists messages through
 * WhatsAppMessageAdapter and draws the wallpaper. The wallpaper bitmap lives in the static
 * ScreenBitmaps.ThemeBitmaps.background, so a new instance starts with whatever bitmap that field
 * holds, while resetWallpaper changes only the view.
 */
package com.zennolor.yazzy.activities.wa.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessageAdapter;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.FormUtils;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class WhatsAppMainScreen extends FrameLayout {
	protected ListView messageList;
	protected AdsManager adsManager;

	public WhatsAppMainScreen(Context context) {
		super(context);
		initialize(context);
	}

	public WhatsAppMainScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public WhatsAppMainScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * All three constructors end here, so every instance gets the layout, the list and the
	 * watermark handler.
	 */
	private void initialize(Context context) {
		inflate(context, R.layout.wa_main_screen, this);

		messageList = findViewById(R.id.messages);
		adsManager = AdsManager.getInstance(context);
		// Registering the context menu needs an Activity context; with any other context the cast
		// throws, the error is ignored and the list has no context menu.
		try {
			((Activity) getContext()).registerForContextMenu(messageList);
		} catch (Exception e) {
		}
		findViewById(R.id.watermark).setOnClickListener(v -> onWatermarkClick(v));
		if (ScreenBitmaps.ThemeBitmaps.background != null) {
			setConversationBackgroundImage(ScreenBitmaps.ThemeBitmaps.background);
		}
	}
	
	final void onWatermarkClick(View view) {
		FormUtils.showRemoveWatermarkDialog(view, getContext(), adsManager);
	}
	
	public WatermarkView getWatermarkView() {
		return findViewById(R.id.watermark);
	}
	
	@SuppressWarnings("deprecation")
	public void setConversationBackgroundImage(Bitmap bitmap) {
		BitmapDrawable wallpaper = new BitmapDrawable(getResources(), bitmap);
		// setBackground exists from Jelly Bean on; older versions need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			findViewById(R.id.wa_wallpaper).setBackground(wallpaper);
		} else {
			findViewById(R.id.wa_wallpaper).setBackgroundDrawable(wallpaper);
		}
		// Stored statically so screens built later start with this wallpaper.
		ScreenBitmaps.ThemeBitmaps.background = bitmap;
	}
	
	/**
	 * Changes only the view. ScreenBitmaps.ThemeBitmaps.background keeps whatever bitmap it holds.
	 */
	public void resetWallpaper() {
		findViewById(R.id.wa_wallpaper).setBackgroundResource(R.drawable.wa_default_wallpaper);
	}

	public void bindConversation(WhatsAppConversation conversation, Context context) {
		// The same adapter is the list's adapter and the conversation's change listener, so the
		// conversation reports changes to what the list shows; calling again replaces both.
		WhatsAppMessageAdapter waAdapter = new WhatsAppMessageAdapter(context, conversation);
		conversation.setChangeListener(waAdapter);
		messageList.setAdapter(waAdapter);
	}
}
