/*
 * Feeds a Conversation into a ListView, reading the count and each item straight from the
 * conversation on every call. It implements Conversation.ChangeListener, so once it is registered
 * through setChangeListener, each conversation mutation calls notifyDataSetChanged and the list
 * redraws. getView picks one of two message views by the message's read flag and decides whether
 * the view starts a run of similar messages.
 */
package com.zennolor.yazzy.model.adapter.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolor.yazzy.model.Conversation;
import com.zennolor.yazzy.model.Message;
import com.zennolor.yazzy.ui.screen.MessageView;
import com.zennolor.yazzy.ui.screen.ios.sms.SMSIOSInputMessageView;
import com.zennolor.yazzy.ui.screen.ios.sms.SMSIOSOutputMessageView;

/**
 * Adapter che permette di usare una {@link Conversation}
 * per popolare una {@link android.widget.ListView}.
 */
public class ConversationAdapter extends BaseAdapter implements Conversation.ChangeListener {
    private Context context;
    private Conversation conversation;

    public ConversationAdapter(Context context, Conversation conversation) {
        this.context = context;
        this.conversation = conversation;
    }

    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversation.size();
    }

    @Override
    public Object getItem(int position) {
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Message m = conversation.getMessage(position);

        MessageView messageView;
        // Unread messages get the output view and read ones the input view.
        if (!m.isRead()) {
            messageView = new SMSIOSOutputMessageView(context);
            messageView.setMessage(m);
            // setFirst(false) is called only when a next message exists, has the same read flag
            // and is not OTHER; otherwise the view's default stays. With read flags true, true,
            // false, only position 0 gets setFirst(false).
            if (position < conversation.size() - 1 && !conversation.getMessage(position + 1).isRead() &&
                    conversation.getMessage(position + 1).getType() != Message.Type.OTHER) {
                messageView.setFirst(false);
            }
        } else {
            messageView = new SMSIOSInputMessageView(context);
            messageView.setMessage(m);
            if (position < conversation.size() - 1 && conversation.getMessage(position + 1).isRead() &&
                    conversation.getMessage(position + 1).getType() != Message.Type.OTHER) {
                messageView.setFirst(false);
            }
        }
        return messageView;
    }
}
