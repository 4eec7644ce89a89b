/*
 * Adapts the base message adapter to group chats by overriding two hooks. follows adds a
 * sender-name check to the base run test, and createReceivedView builds the group bubble views
 * with the sender's name and colour. Sent rows and OTHER rows still come from the base factories.
 */
package com.zennolor.yazzy.model.whatsapp;

import android.content.Context;

import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.groups.WhatsAppGroupInputImageMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.groups.WhatsAppGroupInputMessage;

import java.util.Objects;

/**
 * Group chat rows: a received bubble shows its sender's name in the sender's colour, and a run of
 * bubbles continues only while the sender stays the same.
 */
public class WhatsAppGroupAdapter extends WhatsAppMessageAdapter {

    public WhatsAppGroupAdapter(Context context, WhatsAppGroupConversation conversation) {
        super(context, conversation);
    }

    @Override
    protected boolean follows(WhatsAppMessage previous, WhatsAppMessage message) {
        // Objects.equals treats two null senders as equal, so sent messages (which have a null
        // sender) still join a run. A change of sender makes follows false, so that bubble keeps
        // its tail.
        return super.follows(previous, message) && Objects.equals(
                ((WhatsAppGroupMessage) previous).getSenderName(), ((WhatsAppGroupMessage) message).getSenderName());
    }

    @Override
    protected WhatsAppMessageView createReceivedView(WhatsAppMessage message, boolean image) {
        String sender = ((WhatsAppGroupMessage) message).getSenderName();
        // The cast holds because the constructor only accepts a WhatsAppGroupConversation. The
        // colour is looked up by sender name.
        int color = ((WhatsAppGroupConversation) conversation).getColor(sender);
        if (image) {
            WhatsAppGroupInputImageMessage view = new WhatsAppGroupInputImageMessage(context);
            view.setUserName(sender);
            view.setUserNameViewColor(color);
            return view;
        }
        WhatsAppGroupInputMessage view = new WhatsAppGroupInputMessage(context);
        view.setUserName(sender);
        view.setUserNameViewColor(color);
        return view;
    }
}
