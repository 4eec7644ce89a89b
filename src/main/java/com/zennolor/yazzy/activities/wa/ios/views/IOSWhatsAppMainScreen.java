/*
 * Builds a chat screen by inflating a layout into this frame, then finds the message list, the
 * watermark and the wallpaper view inside it. setConversation joins a conversation to the list
 * through an adapter that also becomes the conversation's change listener. The wallpaper bitmap is
 * stored in the shared ScreenBitmaps.ThemeBitmaps.background field, so each screen built later
 * starts with the last image chosen. Tapping the watermark opens a dialog from FormUtils that is
 * given the AdsManager instance.
 */
package com.zennolor.yazzy.activities.wa.ios.views;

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
import com.zennolor.yazzy.model.whatsapp.adapter.ConversationAdapter;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.views.WatermarkView;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.FormUtils;

public class IOSWhatsAppMainScreen extends FrameLayout
{

	protected ListView messageList;
	protected AdsManager adsManager;
	private WatermarkView watermarkView;

	public IOSWhatsAppMainScreen(Context context)
	{
		super(context);

		initViews(context);
	}

	public IOSWhatsAppMainScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews(context);
	}

	public IOSWhatsAppMainScreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initViews(context);
	}

	private void initViews(Context context)
	{
		// The view is inflated into this frame, so the findViewById calls below must come after
		// this line or they find nothing.
		View.inflate(context, R.layout.wa_ios_main_screen, this);
		messageList = findViewById(R.id.messages);
		adsManager = AdsManager.getInstance(context);
		watermarkView = findViewById(R.id.watermark);


		// The cast fails when the context is not an Activity; the exception is swallowed, so the
		// screen is still built, just without a context menu on the list.
		try
		{
			((Activity) getContext()).registerForContextMenu(messageList);
		}
		catch (Exception ex)
		{
			/* Never mind */
		}

		watermarkView.setTextSize(26f);

		watermarkView.setOnClickListener(v -> onWatermarkClick(v));

		// Reapplies the wallpaper kept in ScreenBitmaps, so a newly built screen shows the last
		// image chosen.
		if(ScreenBitmaps.ThemeBitmaps.background != null)
		{
			setConversationBackgroundImage(ScreenBitmaps.ThemeBitmaps.background);
		}

	}

	final void onWatermarkClick(View anchorView)
	{
		FormUtils.showRemoveWatermarkDialog(anchorView, getContext(), adsManager);
	}

	public WatermarkView getWatermarkView()
	{
		return watermarkView;
	}

	/**
	 * The bitmap is wrapped in a BitmapDrawable built with this view's resources, so it is scaled
	 * for the screen density.
	 */
	public void setConversationBackgroundImage(Bitmap bitmap)
	{
		BitmapDrawable draw = new BitmapDrawable(getResources(), bitmap);
		// setBackground exists only from API 16; older devices use the deprecated
		// setBackgroundDrawable, which does the same thing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			findViewById(R.id.wa_wallpaper).setBackground(draw);
		}
		else
		{
			findViewById(R.id.wa_wallpaper).setBackgroundDrawable(draw);
		}

		// Storing the bitmap here is what lets initViews reapply it on the next screen that is
		// built.
		ScreenBitmaps.ThemeBitmaps.background = bitmap;

	}

	public void resetWallpaper()
	{
		// Only the view changes here; the bitmap stored in ScreenBitmaps is kept, so initViews on
		// a later screen shows it again.
		findViewById(R.id.wa_wallpaper).setBackgroundResource(R.drawable.wa_default_wallpaper);
	}

	public void setConversation(Context context, WhatsAppConversation conversation)
	{
		// Only one change listener is held, so setting a new conversation adapter replaces the
		// previous one as listener.
		ConversationAdapter adapter = new ConversationAdapter(context, conversation);
		conversation.setChangeListener(adapter);
		// Each call builds a new adapter, so the list always shows the conversation passed in
		// last.
		messageList.setAdapter(adapter);
	}

}
