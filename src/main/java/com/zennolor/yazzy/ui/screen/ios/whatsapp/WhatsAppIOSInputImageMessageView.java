/*
 * Incoming image bubble that inflates its own layout, applies the asset font and draws the picture
 * with rounded corners. For a picture with no caption it lays a rounded shade over the image and
 * turns the date white. setFirst gives the bubble the incoming background, margins and padding.
 * textView, dateView, image and shadeLayout come from the inherited initViews and must be set
 * before showImage runs.
 */
package com.zennolor.yazzy.ui.screen.ios.whatsapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppImageMessageView;
import com.zennolor.yazzy.support.PermissionHelper;

public class WhatsAppIOSInputImageMessageView extends WhatsAppImageMessageView {

	public WhatsAppIOSInputImageMessageView(Context context) {
		super(context);
	}

	public WhatsAppIOSInputImageMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WhatsAppIOSInputImageMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.wa_ios_input_image_message, this);
	}

	@Override
	public void setFirst(boolean first) {
		this.first = first;

		// The margin casts below need the bubble's parent to be a LinearLayout; every size set in
		// this method is in raw pixels, not dp.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.baloon_layout);

		layout.setBackgroundResource(R.drawable.wa_ios_ic_in_ext);

		((LinearLayout.LayoutParams) layout.getLayoutParams()).leftMargin = 32;
		((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = 0;

		layout.setPadding(8, 0, 8, 8);
	}

	@Override
	protected void initViews(Context context) {
		super.initViews(context);

		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Roman.ttf");

		if (tf != null) {
			textView.setTypeface(tf);
			dateView.setTypeface(tf);
		}
	}

	@Override
	protected void showImage() {
		// The drawable is built straight from message.getImage(), so a message must already be
		// set; the 12 px radius matches the shade's radius below.
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(),
				message.getImage());

		drawable.setCornerRadius(12f);

		image.setImageDrawable(drawable);
		image.setVisibility(View.VISIBLE);

		// A non-empty caption shows the text and hides the shade; only captionless images get the
		// overlay and the white date.
		if (message != null && message.getText() != null && !TextUtils.isEmpty(message.getText().toString())) {
			shadeLayout.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		} else {
			// A shown shade means an earlier image already moved the date row.
			boolean shaded = shadeLayout.getVisibility() == View.VISIBLE;
			textView.setVisibility(View.GONE);
			dateView.setTextColor(Color.WHITE);

			// Once the shade holds a RoundedBitmapDrawable from an earlier call, the
			// BitmapDrawable cast fails because that class is not a BitmapDrawable. The exception
			// is swallowed and the rounded background stays; a missing background is also
			// swallowed.
			try {
				RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(),
						((BitmapDrawable) shadeLayout.getBackground()).getBitmap());

				d.setCornerRadius(12f);
				shadeLayout.setBackgroundDrawable(d);
			} catch (Exception e) {
			}

			shadeLayout.setVisibility(View.VISIBLE);

			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);

			// The margins grow only when the shade was hidden before this call. Otherwise the
			// dpToPx(4) and dpToPx(3) steps would add up on every repeat call, so three calls
			// would give three times the offset.
			if (!shaded) {
				((RelativeLayout.LayoutParams) layout.getLayoutParams()).bottomMargin += PermissionHelper.dpToPx(
						4, getContext());

				((RelativeLayout.LayoutParams) layout.getLayoutParams()).rightMargin += PermissionHelper.dpToPx(
						3, getContext());
			}
		}
	}
}
