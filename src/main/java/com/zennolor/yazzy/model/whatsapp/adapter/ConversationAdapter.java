package com.zennolor.yazzy.model.whatsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessageAdapter;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSInputImageMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSInputMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOtherMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOutputImageMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOutputMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;

/**
 * Fills the iPhone-style WhatsApp list from a {@link WhatsAppConversation}: read (received)
 * messages on the left, the others on the right, OTHER lines in the middle, with the iOS bubbles.
 */
public class ConversationAdapter extends WhatsAppMessageAdapter {

    public ConversationAdapter(Context context, WhatsAppConversation<WhatsAppMessage> conversation) {
        super(context, conversation);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view every time: the image views add to their margins.
        WhatsAppMessage m = getItem(position);
        boolean image = m.getType() == WhatsAppMessage.MessageType.IMAGE;
        WhatsAppMessageView view;
        if (m.getType() == WhatsAppMessage.MessageType.OTHER) {
            view = createOtherView();
        } else if (m.isRead()) {
            view = createReceivedView(m, image);
        } else {
            view = createSentView(image);
        }
        view.setMessage(m);
        // Only the last bubble of a run on one side keeps its tail.
        if (position < getCount() - 1) {
            WhatsAppMessage next = getItem(position + 1);
            if (next.isRead() == m.isRead() && next.getType() != WhatsAppMessage.MessageType.OTHER) {
                view.setFirst(false);
            }
        }
        return view;
    }

    @Override
    protected WhatsAppMessageView createOtherView() {
        return new WhatsAppIOSOtherMessageView(context);
    }

    @Override
    protected WhatsAppMessageView createReceivedView(WhatsAppMessage message, boolean image) {
        return image ? new WhatsAppIOSInputImageMessageView(context) : new WhatsAppIOSInputMessageView(context);
    }

    @Override
    protected WhatsAppMessageView createSentView(boolean image) {
        return image ? new WhatsAppIOSOutputImageMessageView(context) : new WhatsAppIOSOutputMessageView(context);
    }
}
