package com.zennolor.yazzy.model.whatsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSInputImageMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSInputMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOtherMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOutputImageMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOutputMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;

/**
 * Fills the iPhone-style WhatsApp list from a {@link WhatsAppConversation}: read (received)
 * messages on the left, the others on the right, OTHER lines in the middle.
 */
public class ConversationAdapter extends BaseAdapter implements WhatsAppConversation.ChangeListener {
    private Context context;
    private WhatsAppConversation<WhatsAppMessage> conversation;

    public ConversationAdapter(Context context, WhatsAppConversation<WhatsAppMessage> conversation) {
        this.context = context;
        this.conversation = conversation;
    }

    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversation.getMessageCount();
    }

    @Override
    public Object getItem(int position) {
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view every time: the image views add to their margins.
        WhatsAppMessage m = conversation.getMessage(position);
        boolean image = m.getType() == WhatsAppMessage.MessageType.IMAGE;
        WhatsAppMessageView view;
        if (m.getType() == WhatsAppMessage.MessageType.OTHER) {
            view = new WhatsAppIOSOtherMessageView(context);
        } else if (m.isRead()) {
            view = image ? new WhatsAppIOSInputImageMessageView(context) : new WhatsAppIOSInputMessageView(context);
        } else {
            view = image ? new WhatsAppIOSOutputImageMessageView(context) : new WhatsAppIOSOutputMessageView(context);
        }
        view.setMessage(m);
        // Only the last bubble of a run on one side keeps its tail.
        if (position < conversation.getMessageCount() - 1) {
            WhatsAppMessage next = conversation.getMessage(position + 1);
            if (next.isRead() == m.isRead() && next.getType() != WhatsAppMessage.MessageType.OTHER) {
                view.setFirst(false);
            }
        }
        return view;
    }
}
