package com.zennolor.yazzy.model.whatsapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppInputImageMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppInputMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOtherMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOutputImageMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOutputMessage;

/**
 * Rows of a WhatsApp chat: a read message is a received one (left), any other is sent (right), and
 * OTHER messages are centred lines. A bubble that follows one on the same side has no tail.
 */
public class WhatsAppMessageAdapter extends BaseAdapter implements WhatsAppConversation.ChangeListener {

    protected final Context context;
    protected final WhatsAppConversation<? extends WhatsAppMessage> conversation;

    public WhatsAppMessageAdapter(Context context, WhatsAppConversation<? extends WhatsAppMessage> conversation) {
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
    public WhatsAppMessage getItem(int position) {
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view every time, so nothing of an earlier row carries over.
        WhatsAppMessage message = getItem(position);
        boolean image = message.getType() == WhatsAppMessage.MessageType.IMAGE;
        WhatsAppMessageView view;
        if (message.getType() == WhatsAppMessage.MessageType.OTHER) {
            view = createOtherView();
        } else if (message.isRead()) {
            view = createReceivedView(message, image);
        } else {
            view = createSentView(image);
        }
        view.setMessage(message);
        if (position > 0 && message.getType() != WhatsAppMessage.MessageType.OTHER
                && follows(getItem(position - 1), message)) {
            view.setFirst(false);
        }
        return view;
    }

    /**
     * True when the message continues the run of bubbles of the previous one.
     */
    protected boolean follows(WhatsAppMessage previous, WhatsAppMessage message) {
        return previous.getType() != WhatsAppMessage.MessageType.OTHER && previous.isRead() == message.isRead();
    }

    protected WhatsAppMessageView createOtherView() {
        return new WhatsAppOtherMessageView(context);
    }

    protected WhatsAppMessageView createReceivedView(WhatsAppMessage message, boolean image) {
        return image ? new WhatsAppInputImageMessage(context) : new WhatsAppInputMessage(context);
    }

    protected WhatsAppMessageView createSentView(boolean image) {
        return image ? new WhatsAppOutputImageMessage(context) : new WhatsAppOutputMessage(context);
    }
}
