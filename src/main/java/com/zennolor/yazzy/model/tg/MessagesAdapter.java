package com.zennolor.yazzy.model.tg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolor.yazzy.ui.screen.tg.TGInputImageMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGInputMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOtherMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOutputImageMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOutputMessageView;

/**
 * Builds the same rows as TGGroupsMessagesAdapter, but over a TGConversation and without sender names.
 */
public class MessagesAdapter extends BaseAdapter implements TGConversationApi.ChangeListener {

    private TGConversation conversation;

    public MessagesAdapter(TGConversation conversation) {
        this.conversation = conversation;
    }

    @Override public void onChanged() {
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return conversation.size();
    }

    @Override public Object getItem(int position) {
        return conversation.getMessage(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        TGMessage message = conversation.getMessage(position);

        if (message.getKind() == TGMessage.Kind.OTHER) {
            TGOtherMessageView messageView = new TGOtherMessageView(context);
            messageView.setMessage(message);
            return messageView;
        }

        TGMessageView messageView;
        if (!message.isReceived()) {
            switch (message.getKind()) {
                case IMAGE:
                    messageView = new TGOutputImageMessageView(context);
                    break;
                default:
                    messageView = new TGOutputMessageView(context);
                    break;
            }
            messageView.setMessage(message);
            // An unflagged message followed by another unflagged bubble is not last. The final row
            // (position == size - 1) keeps the default, and a service row ends the run, so only
            // the bottom bubble of a run is last.
            if (position < conversation.size() - 1 && !conversation.getMessage(position + 1).isReceived()
                    && conversation.getMessage(position + 1).getKind() != TGMessage.Kind.OTHER) {
                messageView.setLast(false);
            }
        } else {

            switch (message.getKind()) {
                case IMAGE:
                    messageView = new TGInputImageMessageView(context);
                    break;
                default:
                    messageView = new TGInputMessageView(context);
                    break;
            }
            messageView.setMessage(message);
            // This is the received mirror of the check above: the row is not last when the next row
            // is a received bubble too.
            if (position < conversation.size() - 1 && conversation.getMessage(position + 1).isReceived()
                    && conversation.getMessage(position + 1).getKind() != TGMessage.Kind.OTHER) {
                messageView.setLast(false);
            }
        }
        return messageView;
    }

}
