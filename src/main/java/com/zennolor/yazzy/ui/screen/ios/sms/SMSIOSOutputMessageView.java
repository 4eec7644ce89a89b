/*
 * Outgoing-message row, mirroring the incoming one. It uses the outgoing layout, the blue bubble
 * and a right margin instead of a left one. setFirst ignores its argument and always applies the
 * same style, and setMessage only delegates.
 */
package com.zennolor.yazzy.ui.screen.ios.sms;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.Message;
import com.zennolor.yazzy.ui.screen.MessageView;

public class SMSIOSOutputMessageView extends MessageView {

    public SMSIOSOutputMessageView(Context context) {
        super(context);
    }

    public SMSIOSOutputMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SMSIOSOutputMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Roman.ttf");
        if (font != null) {
            // textView is inherited and is expected to be set by super.initViews.
            textView.setTypeface(font);
        }
    }

    @Override
    protected void inflateContent(Context context) {
        inflate(context, R.layout.item_iphonesms_outcoming, this);
    }

    @Override
    public void setFirst(boolean first) {
        // The bubble's parent must use LinearLayout params, or the casts below throw
        // ClassCastException.
        RelativeLayout layout = findViewById(R.id.bubble);
        layout.setBackgroundResource(R.drawable.bubble_blue);
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).rightMargin = 37;
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = 0;
        layout.setPadding(30, 0, 30, 8);
    }

    @Override
    public void setMessage(Message message) {
        super.setMessage(message);
    }
}
