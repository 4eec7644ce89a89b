/*
 * Incoming image bubble for group chats. It keeps the parent view's behaviour but inflates the
 * group layout, which adds a username TextView whose text and colour callers set.
 */
package com.zennolor.yazzy.ui.screen.tg.groups;

import android.content.Context;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.screen.tg.TGInputImageMessageView;

/**
 * Incoming group image bubble, with the sender's name above the message.
 */
public class TGGroupsInputImageMessageView extends TGInputImageMessageView {

    public TGGroupsInputImageMessageView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        // Overrides the parent's layout hook. The group layout must contain R.id.username, which
        // both setters below look up.
        inflate(context, R.layout.tg_gr_message_input_image, this);
    }

    /**
     * Looks the view up again on each call instead of caching it.
     */
    public void setUserName(String userName) {
        ((TextView) findViewById(R.id.username)).setText(userName);
    }

    public void setUserNameViewColor(int color) {
        ((TextView) findViewById(R.id.username)).setTextColor(color);
    }
}
