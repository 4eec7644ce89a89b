/*
 * Incoming text bubble: it inflates the incoming text layout for the base class to bind, and gives
 * the bubble its background and padding.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.PermissionHelper;

public class TGInputMessageView extends TGMessageView {

    public TGInputMessageView(Context context) {
        super(context);
    }

    public TGInputMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.tg_message_input, this);
    }

    @Override
    public void setLast(boolean last) {
        this.baloonLayout.setBackgroundResource(R.drawable.tg_bubble_in_bg);
        this.baloonLayout.setPadding(PermissionHelper.dpToPx(15, getContext()), 0, PermissionHelper.dpToPx(9, getContext()), PermissionHelper.dpToPx(6, getContext()));
    }
}
