/*
 * Toolbar whose avatar, title and status views come from an inflated layout. inflateLayout must
 * run before the avatar methods, since they use the view field it fills. The avatar shows the
 * shared stored bitmap when there is one, otherwise an oval crop of a bundled picture.
 * setAvatarImage writes that shared bitmap, while resetAvatar changes only the view. Title and
 * status share one font loaded from the app assets.
 */
package com.zennolor.yazzy.ui.screen.ios.whatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.ios.IOSToolbar;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Toolbar with an avatar, a title and a status line. The avatar image is shared through
 * ScreenBitmaps.ThemeBitmaps.avatar.
 */
public class IOSWhatsAppToolbar extends IOSToolbar {

	private ImageView avatarView;
	private TextView statusView;

	public IOSWhatsAppToolbar(Context context) {
		super(context);
	}

	public IOSWhatsAppToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IOSWhatsAppToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.toolbar_wa_ios, this);

		avatarView = (ImageView) findViewById(R.id.avatar);
		// A bitmap stored earlier through setAvatarImage wins, so a toolbar rebuilt later shows
		// the same picture instead of the bundled default.
		if (ScreenBitmaps.ThemeBitmaps.avatar != null) {
			avatarView.setImageBitmap(ScreenBitmaps.ThemeBitmaps.avatar);
		} else {
			avatarView.setImageBitmap(CropImage.toOvalBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.wa_avatar_contact)));
		}

		titleView = (TextView) findViewById(R.id.title);
		statusView = (TextView) findViewById(R.id.status);

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeue-Roman.ttf");

		// Both text views get the font only when loading produced a typeface, otherwise they keep
		// the layout's font.
		if (tf != null) {
			titleView.setTypeface(tf);
			statusView.setTypeface(tf);
		}
	}

	public void setAvatarOnClickListener(OnClickListener l) {
		avatarView.setOnClickListener(l);
	}

	public void setAvatarImage(Bitmap bitmap) {
		avatarView.setImageBitmap(bitmap);
		// Stored in ScreenBitmaps so that a toolbar built later through inflateLayout shows the same
		// image.
		ScreenBitmaps.ThemeBitmaps.avatar = bitmap;
	}

	public void setTitleOnClickListener(OnClickListener l) {
		// The listener goes on the layout that holds both title and status, looked up on each
		// call, so a tap anywhere on it fires the listener.
		findViewById(R.id.titleStatusLayout).setOnClickListener(l);
	}

	public String getStatus() {
		// Returns null, not an empty string, when called before inflateLayout has filled
		// statusView.
		return statusView != null ? statusView.getText().toString() : null;
	}

	public void setStatus(String status) {
		if (statusView != null)
			statusView.setText(status);

		// A null or empty status sets the line to GONE so it takes no space; any other text makes
		// it VISIBLE again.
		if (TextUtils.isEmpty(status))
			statusView.setVisibility(View.GONE);
		else
			statusView.setVisibility(View.VISIBLE);
	}

	public ImageView getAvatarView() {
		return avatarView;
	}

	public View getNameStatusLayout() {
		return titleView;
	}

	/**
	 * Only the view changes. ScreenBitmaps.ThemeBitmaps.avatar keeps its value, so a rebuilt toolbar shows
	 * the stored image again.
	 */
	public void resetAvatar() {
		avatarView.setImageBitmap(CropImage.toOvalBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.wa_avatar_contact)));
	}

}
