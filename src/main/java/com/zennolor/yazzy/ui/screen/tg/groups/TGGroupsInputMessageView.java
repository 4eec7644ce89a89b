/*
 * Incoming text bubble for group chats. It keeps the parent view's behaviour but inflates the
 * group layout, which adds a username TextView whose text and colour callers set.
 */
package com.zennolor.yazzy.ui.screen.tg.groups;

import android.content.Context;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.screen.tg.TGInputMessageView;

/**
 * Incoming group text bubble, with the sender's name above the message.
 */
public class TGGroupsInputMessageView extends TGInputMessageView {

    public TGGroupsInputMessageView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        // Overrides the parent's layout hook. The group layout must contain R.id.username, which
        // both setters below look up.
        inflate(context, R.layout.tg_gr_message_input, this);
    }

    public void setUserName(String userName) {
        ((TextView) findViewById(R.id.username)).setText(userName);
    }

    /**
     * Takes a colour int, not a resource id.
     */
    public void setUserNameViewColor(int color) {
        ((TextView) findViewById(R.id.username)).setTextColor(color);
    }
}
