/*
 * Incoming text bubble that sets the asset font and the incoming bubble background and spacing.
 * After each setMessage it moves the date row once the text has been laid out. setMessage
 * registers a global layout listener that reads textView's measured line widths, picks one of
 * three placements for the date row and then unregisters itself. layoutAdjusted is the flag that
 * setMessage and that listener share.
 */
package com.zennolor.yazzy.ui.screen.ios.whatsapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;

public class WhatsAppIOSInputMessageView extends WhatsAppMessageView {

	/**
	 * Cleared by setMessage and set by the listener after it places the date row, so another
	 * layout pass that reaches the same listener changes nothing.
	 */
	private boolean layoutAdjusted = false;

	public WhatsAppIOSInputMessageView(Context context) {
		super(context);
	}

	public WhatsAppIOSInputMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WhatsAppIOSInputMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.wa_ios_input_message, this);
	}

	@Override
	public void setFirst(boolean first) {
		this.first = first;

		// The margin casts need the bubble's parent to be a LinearLayout; sizes here are raw
		// pixels, with a 32 px left margin.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.baloon_layout);

		layout.setBackgroundResource(R.drawable.wa_ios_ic_in_ext);

		((LinearLayout.LayoutParams) layout.getLayoutParams()).leftMargin = 32;
		((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = 0;

		// The pixels are 16 left, 0 top, 12 right and 8 bottom, the mirror of the outgoing bubble,
		// which swaps left and right.
		layout.setPadding(8 * 2, 0, 6 * 2, 4 * 2);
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
					// Line widths exist only after layout, which is why the placement runs in this
					// listener and not in setMessage.
					if (!layoutAdjusted) {
						LinearLayout lay = (LinearLayout) findViewById(R.id.linearLayout);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay
								.getLayoutParams();

						float width = textView.getLayout().getLineWidth(
								textView.getLineCount() - 1);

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
	}
}
