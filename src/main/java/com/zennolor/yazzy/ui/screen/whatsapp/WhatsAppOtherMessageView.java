/*
 * Bubble for messages of type OTHER. setMessage rejects any other type with
 * IllegalArgumentException and writes the untrimmed text. Unlike the base, it neither stores the
 * message nor sets the date. setFirst ignores its flag.
 */
package com.zennolor.yazzy.ui.screen.whatsapp;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

public class WhatsAppOtherMessageView extends WhatsAppMessageView {

    public WhatsAppOtherMessageView(Context context) {
        super(context);
    }

    public WhatsAppOtherMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppOtherMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.wa_other_other_message, this);
    }

    @Override
    public void setMessage(WhatsAppMessage message) {
        // The type check runs before any view is touched, so a rejected message changes nothing on
        // screen.
        if (message.getType() != WhatsAppMessage.MessageType.OTHER) {
            throw new IllegalArgumentException("Message type must be MessageType.OTHER");
        }
        textView.setText(message.getText());
    }

    @Override
    public void setFirst(boolean first) {
        // do nothing
    }
}
