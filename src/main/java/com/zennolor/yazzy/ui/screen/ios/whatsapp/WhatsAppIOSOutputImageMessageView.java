/*
 * Outgoing image bubble that rounds the picture and, for a captionless image, overlays a rounded
 * shade with a white date, as the incoming image view does. It sits on the right side and also
 * shows a status icon. setMessage lets the base class fill the views and then picks the icon from
 * the message status. initViews must have run first, since it finds the icon view and sets the
 * fonts.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppImageMessageView;
import com.zennolor.yazzy.support.PermissionHelper;

public class WhatsAppIOSOutputImageMessageView extends WhatsAppImageMessageView {
	/**
	 * Found in initViews; updateStatusIcon writes to it on every setMessage.
	 */
	private ImageView statusIcon;

	public WhatsAppIOSOutputImageMessageView(Context context) {
		super(context);
	}

	public WhatsAppIOSOutputImageMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WhatsAppIOSOutputImageMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews(Context context) {
		super.initViews(context);

		statusIcon = (ImageView) findViewById(R.id.message_status);

		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Roman.ttf");

		if (tf != null) {
			textView.setTypeface(tf);
			dateView.setTypeface(tf);
		}
	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.wa_ios_output_image_message, this);
	}

	@Override
	public void setMessage(WhatsAppMessage message) {
		super.setMessage(message);
		// Runs after the base class has stored the message, because updateStatusIcon reads its
		// status.
		updateStatusIcon();
	}

	@Override
	public void setFirst(boolean first) {
		// The margin casts need the bubble's parent to be a LinearLayout. Sizes are raw pixels: a
		// 32 px right margin, no bottom gap, and 8 px padding on every side but the top.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.baloon_layout);

		layout.setBackgroundResource(R.drawable.wa_ios_ic_out_ext);

		((LinearLayout.LayoutParams) layout.getLayoutParams()).rightMargin = 32;
		((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = 0;

		layout.setPadding(8, 0, 8, 8);
	}

	private void updateStatusIcon() {
		// A status outside the four cases leaves whatever icon the view already showed.
		switch (message.getStatus()) {
			case WAITING:
				statusIcon.setImageResource(R.drawable.wa_ic_waiting);
				break;

			case SENT:
				statusIcon.setImageResource(R.drawable.wa_ic_sent);
				break;

			case DELIVERD:
				statusIcon.setImageResource(R.drawable.wa_ios_ic_received);
				break;

			case READ:
				statusIcon.setImageResource(R.drawable.wa_ios_ic_read);
				break;

			default:
				break;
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

			// After an earlier call has swapped in a RoundedBitmapDrawable, the BitmapDrawable
			// cast fails because that class is not a BitmapDrawable. The exception is swallowed
			// and the already rounded background stays; a missing background is swallowed the same
			// way.
			try {
				RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(),
						((BitmapDrawable) shadeLayout.getBackground()).getBitmap());

				d.setCornerRadius(12f);
				shadeLayout.setBackgroundDrawable(d);
			} catch (Exception e) {
			}

			shadeLayout.setVisibility(View.VISIBLE);

			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);

			// The margins grow only when the shade was hidden before this call, so a second
			// captionless call does not push the date row by another dpToPx(4) down and dpToPx(3)
			// in.
			if (!shaded) {
				((RelativeLayout.LayoutParams) layout.getLayoutParams()).bottomMargin += PermissionHelper.dpToPx(
						4, getContext());

				((RelativeLayout.LayoutParams) layout.getLayoutParams()).rightMargin += PermissionHelper.dpToPx(
						3, getContext());
			}
		}
	}
}
