/*
 * Incoming image bubble: it supplies the layout that the base init inflates and binds, and styles
 * the bubble as incoming.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.PermissionHelper;

public class TGInputImageMessageView extends TGImageMessageView {

    public TGInputImageMessageView(Context context) {
        super(context);
    }

    public TGInputImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.tg_message_input_image, this);
    }

    @Override
    public void setLast(boolean last) {
        this.baloonLayout.setBackgroundResource(R.drawable.tg_bubble_in_bg);
        this.baloonLayout.setPadding(PermissionHelper.dpToPx(15, getContext()), 0, PermissionHelper.dpToPx(9, getContext()), PermissionHelper.dpToPx(6, getContext()));
    }
}
