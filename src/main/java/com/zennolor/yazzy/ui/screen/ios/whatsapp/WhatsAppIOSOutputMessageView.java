/*
 * Outgoing text bubble with a status icon, the asset font and the outgoing bubble background and
 * spacing. setMessage lets the base class fill the views, sets the status icon at once, and
 * registers a one-shot global layout listener. Once textView has been measured, that listener
 * places the date row by line width. layoutAdjusted is the flag that setMessage and the listener
 * share, and initViews must have found the icon view before setMessage runs.
 */
package com.zennolor.yazzy.ui.screen.ios.whatsapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;

public class WhatsAppIOSOutputMessageView extends WhatsAppMessageView {

	private ImageView statusIcon;
	/**
	 * Cleared by setMessage and set by the listener after it places the date row, so a later pass
	 * through the same listener changes nothing.
	 */
	private boolean layoutAdjusted = false;

	public WhatsAppIOSOutputMessageView(Context context) {
		super(context);
	}

	public WhatsAppIOSOutputMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WhatsAppIOSOutputMessageView(Context context, AttributeSet attrs, int defStyle) {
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
		inflate(context, R.layout.wa_ios_output_message, this);
	}

	@Override
	public void setMessage(WhatsAppMessage message) {
		super.setMessage(message);

		layoutAdjusted = false;

		// removeRule on RelativeLayout params needs API 17, so older devices keep the date row
		// where the layout file puts it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@TargetApi(17)
				@Override
				public void onGlobalLayout() {
					// Line widths exist only after layout, which is why the placement waits for
					// this callback.
					if (!layoutAdjusted) {
						LinearLayout lay = (LinearLayout) findViewById(R.id.linearLayout);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay
								.getLayoutParams();

						float width = textView.getLayout().getLineWidth(
								textView.getLineCount() - 1);

						// 390 px is the cut-off. Two lines whose last line is 200 px align the
						// date to the text's right edge with no BELOW rule. A first line over 390
						// px, for example a single 450 px line, puts the date below the text,
						// right-aligned. A single 250 px line puts it right of the text with a 20
						// px gap.
						if (textView.getLineCount() > 1 && width < 390) {
							params.removeRule(RelativeLayout.RIGHT_OF);
							params.removeRule(RelativeLayout.BELOW);
							params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.text);
							params.leftMargin = 0;
						} else if (textView.getLayout().getLineWidth(0) > 390) {
							params.removeRule(RelativeLayout.RIGHT_OF);
							params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.text);
							params.addRule(RelativeLayout.BELOW, R.id.text);
							params.leftMargin = 0;
						} else {
							params.removeRule(RelativeLayout.ALIGN_RIGHT);
							params.removeRule(RelativeLayout.BELOW);
							params.addRule(RelativeLayout.RIGHT_OF, R.id.text);
							params.leftMargin = 20;
						}

						// Setting the params again requests a new layout, so the changed rules
						// take effect.
						lay.setLayoutParams(params);

						layoutAdjusted = true;
						// The next setMessage adds its own listener.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
		}

		// The icon is set straight away; only the date row waits for layout.
		updateStatusIcon();
	}

	@Override
	public void setFirst(boolean first) {
		this.first = first;

		// The margin casts need the bubble's parent to be a LinearLayout; sizes are raw pixels,
		// with a 32 px right margin.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.baloon_layout);

		layout.setBackgroundResource(R.drawable.wa_ios_ic_out_ext);

		((LinearLayout.LayoutParams) layout.getLayoutParams()).rightMargin = 32;
		((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = 0;

		// The pixels are 12 left, 0 top, 16 right and 8 bottom, the mirror of the incoming
		// bubble's padding.
		layout.setPadding(6 * 2, 0, 8 * 2, 4 * 2);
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
}
