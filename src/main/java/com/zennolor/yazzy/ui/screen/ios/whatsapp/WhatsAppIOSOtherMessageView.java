/*
 * Message view for MessageType.OTHER entries. It inflates its own layout and shows only the
 * message text, without calling the base class setMessage. setFirst does nothing, so the bubble's
 * look comes from the layout file alone.
 */
package com.zennolor.yazzy.ui.screen.ios.whatsapp;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;

public class WhatsAppIOSOtherMessageView extends WhatsAppMessageView {
	public WhatsAppIOSOtherMessageView(Context context) {
		super(context);
	}

	public WhatsAppIOSOtherMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WhatsAppIOSOtherMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.wa_ios_other_other_message, this);
	}

	@Override
	public void setMessage(WhatsAppMessage message) {
		// Any other type is rejected with IllegalArgumentException before the text changes.
		if (message.getType() != WhatsAppMessage.MessageType.OTHER)
			throw new IllegalArgumentException("Message type must be MessageType.OTHER");

		textView.setText(message.getText());
	}

	@Override
	public void setFirst(boolean first) {
		// do nothing
	}
}
