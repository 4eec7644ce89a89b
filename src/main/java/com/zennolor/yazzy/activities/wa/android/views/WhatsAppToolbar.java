/*
 * Toolbar of the WhatsApp screen with avatar, title and status views and optional call buttons.
 * The avatar bitmap is shared through the static ScreenBitmaps.ThemeBitmaps.avatar: inflateLayout
 * shows it when set and an oval crop of the default contact drawable otherwise, and setAvatarImage
 * updates view and field together.
 */
package com.zennolor.yazzy.activities.wa.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.Toolbar;
import com.theartofdev.edmodo.cropper.CropImage;

public class WhatsAppToolbar extends Toolbar {
	private ImageView	   avatarView;
	private TextView	   statusView;

	public WhatsAppToolbar(Context context) {
		super(context);
	}
	
	public WhatsAppToolbar(Context context, boolean showCalls) {
		super(context);
		// Hiding the call buttons is best effort; a failed lookup leaves them as they are.
		if (!showCalls) {
			try {
				findViewById(R.id.callButton).setVisibility(GONE);
				findViewById(R.id.videocallButton).setVisibility(GONE);
			} catch (Exception e) {
			}
		}
	}
	
	public WhatsAppToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WhatsAppToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
			
	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.toolbar_wa_android, this);
		
		avatarView = findViewById(R.id.avatar);
		if (ScreenBitmaps.ThemeBitmaps.avatar != null) {
			avatarView.setImageBitmap(ScreenBitmaps.ThemeBitmaps.avatar);
		} else {
			avatarView.setImageBitmap(CropImage.toOvalBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wa_avatar_contact)));
		}
		titleView = findViewById(R.id.title);
		statusView = findViewById(R.id.status);
	}
		
	public void setAvatarOnClickListener(View.OnClickListener listener) {
		avatarView.setOnClickListener(listener);
	}
	
	public void setAvatarImage(Bitmap avatar) {
		avatarView.setImageBitmap(avatar);
		// Stored statically so toolbars inflated later show this avatar.
		ScreenBitmaps.ThemeBitmaps.avatar = avatar;
	}
	
	public void setTitleOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.titleStatusLayout).setOnClickListener(listener);
	}
	
	public String getStatus() {
		// Null until inflateLayout has set statusView.
		return statusView != null ? statusView.getText().toString() : null;
	}
	
	public void setStatus(String status) {
		if (statusView != null) {
			statusView.setText(status);
		}
		// TextUtils.isEmpty covers null and "", so either one hides the status line and leaves the
		// title alone.
		if (TextUtils.isEmpty(status)) {
			statusView.setVisibility(View.GONE);
		} else {
			statusView.setVisibility(View.VISIBLE);
		}
	}
		
	public ImageView getAvatarView() {
		return avatarView;
	}

	public View getNameStatusLayout() {
		// Returns the title view, which the activity's tutorial targets; setTitleOnClickListener
		// uses titleStatusLayout instead.
		return titleView;
	}

	/**
	 * Resets the view only. ScreenBitmaps.ThemeBitmaps.avatar keeps its bitmap.
	 */
	public void resetAvatar() {
		// Same oval default that inflateLayout uses when no shared avatar exists.
		avatarView.setImageBitmap(CropImage.toOvalBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wa_avatar_contact)));
	}

}
