/*
 * Incoming group image bubble that adds a sender name row to the image bubble. initViews finds the
 * username view after the base lookups. setFirst applies the incoming balloon styling and shows
 * the name only when first is true. The name text and color are set separately through setUserName
 * and setUserNameViewColor.
 */
package com.zennolor.yazzy.ui.screen.whatsapp.groups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppImageMessageView;
import com.zennolor.yazzy.support.PermissionHelper;

public class WhatsAppGroupInputImageMessage extends WhatsAppImageMessageView {

    /**
     * This is assigned in initViews during base construction, so it is usable once any constructor
     * returns.
     */
    private TextView userNameView;

    public WhatsAppGroupInputImageMessage(Context context) {
        super(context);
    }

    public WhatsAppGroupInputImageMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppGroupInputImageMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.wa_group_input_image_message, this);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // This must follow super.initViews, which inflates wa_group_input_image_message.
        userNameView = (TextView) findViewById(R.id.username);
    }

    @Override
    public void setFirst(boolean first) {
        this.first = first;
        RelativeLayout baloonLayout = (RelativeLayout) findViewById(R.id.baloon_layout);
        baloonLayout.setBackgroundResource(R.drawable.wa_ic_in_ext);
        baloonLayout.setPadding(PermissionHelper.dpToPx(15, getContext()), 0, PermissionHelper.dpToPx(9, getContext()), PermissionHelper.dpToPx(6, getContext()));
        // Only the first bubble of a sender's run shows the name.
        userNameView.setVisibility(first ? VISIBLE : GONE);
    }

    public void setUserName(String userName) {
        // This sets only the text. Visibility stays as setFirst last left it.
        userNameView.setText(userName);
    }

    public void setUserNameViewColor(int color) {
        // The argument is a color value such as 0xFF00AA00, not a resource id.
        userNameView.setTextColor(color);
    }
}
