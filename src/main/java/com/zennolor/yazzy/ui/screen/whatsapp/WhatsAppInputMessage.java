/*
 * Incoming text bubble. It inflates wa_input_message during base construction, and setFirst gives
 * the balloon the incoming background with 15dp left, 9dp right and 6dp bottom padding.
 */
package com.zennolor.yazzy.ui.screen.whatsapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.PermissionHelper;

public class WhatsAppInputMessage extends WhatsAppMessageView {

    public WhatsAppInputMessage(Context context) {
        super(context);
    }

    public WhatsAppInputMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppInputMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout(Context context) {
        // This is called from the base constructor, so it must not use fields set in this class's
        // constructors.
        inflate(context, R.layout.wa_input_message, this);
    }

    @Override
    public void setFirst(boolean first) {
        this.first = first;
        // The first flag is stored, but the styling below is applied whatever its value.
        RelativeLayout baloonLayout = (RelativeLayout) findViewById(R.id.baloon_layout);
        baloonLayout.setBackgroundResource(R.drawable.wa_ic_in_ext);
        baloonLayout.setPadding(PermissionHelper.dpToPx(15, getContext()), 0, PermissionHelper.dpToPx(9, getContext()), PermissionHelper.dpToPx(6, getContext()));
    }
}
