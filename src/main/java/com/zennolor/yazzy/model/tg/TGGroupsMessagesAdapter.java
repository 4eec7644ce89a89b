/*
 * Turns each message of a TGGroupsConversation into a new bubble view for a ListView, and redraws
 * the list when the conversation reports a change through onChanged. getView picks a view class
 * from the message's kind and from whether it was received. Received bubbles also show the group
 * id as a sender name, in the colour the conversation gives for that id. Each bubble looks at the
 * next row to decide whether it ends a run, so the grouping follows the order the conversation
 * returns.
 */
package com.zennolor.yazzy.model.tg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolor.yazzy.ui.screen.tg.TGMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOtherMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOutputImageMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOutputMessageView;
import com.zennolor.yazzy.ui.screen.tg.groups.TGGroupsInputImageMessageView;
import com.zennolor.yazzy.ui.screen.tg.groups.TGGroupsInputMessageView;

public class TGGroupsMessagesAdapter extends BaseAdapter implements TGConversationApi.ChangeListener {

    private TGGroupsConversation groupsConversation;

    public TGGroupsMessagesAdapter(TGGroupsConversation conversation) {
        this.groupsConversation = conversation;
    }

    /**
     * Runs when the conversation signals a change; notifyDataSetChanged makes the list call
     * getCount and getView again.
     */
    @Override public void onChanged() {
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return groupsConversation.size();
    }

    @Override public Object getItem(int position) {
        return groupsConversation.getMessage(position);
    }

    /**
     * Ids are positions, so an id names a slot and not a message; after an insert, the same id
     * belongs to a different message.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is not reused here: every call builds a new view for the row.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        TGGroupsMessage message = groupsConversation.getMessage(position);

        // OTHER messages bypass the received/sent split and get no grouping with their
        // neighbours.
        if (message.getKind() == TGMessage.Kind.OTHER) {
            TGOtherMessageView messageView = new TGOtherMessageView(context);
            messageView.setMessage(message);
            return messageView;
        }

        TGMessageView messageView;
        // Sent messages get the output views, with no sender name, since the name is only drawn on
        // received bubbles.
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
            // Grouping looks at the next row. An unflagged message followed by another unflagged
            // bubble is not marked last; a service row and the final row keep the view's default.
            if (position < groupsConversation.size() - 1 && !groupsConversation.getMessage(position + 1).isReceived()
                    && groupsConversation.getMessage(position + 1).getKind() != TGMessage.Kind.OTHER) {
                messageView.setLast(false);
            }
        } else {

            switch (message.getKind()) {
                case IMAGE:
                    TGGroupsInputImageMessageView imageView = new TGGroupsInputImageMessageView(context);
                    // The group id is also the name shown on the bubble, and its colour comes from
                    // the conversation, looked up by that same id.
                    imageView.setUserName(message.getGroupId());
                    imageView.setUserNameViewColor(groupsConversation.colorForGroup(message.getGroupId()));
                    messageView = imageView;
                    break;
                default:
                    TGGroupsInputMessageView inputMessageView = new TGGroupsInputMessageView(context);
                    inputMessageView.setUserName(message.getGroupId());
                    inputMessageView.setUserNameViewColor(groupsConversation.colorForGroup(message.getGroupId()));
                    messageView = inputMessageView;
                    break;
            }
            // setMessage runs after the name and colour are set, and before setLast, which may
            // then override the view's default last state.
            messageView.setMessage(message);
            // Only group ids are compared, so the next message must have a non-null group id.
            // The same id on consecutive rows means the earlier row is not last.
            if (position < groupsConversation.size() - 1 && groupsConversation.getMessage(position + 1).getKind() != TGMessage.Kind.OTHER
                    && groupsConversation.getMessage(position + 1).getGroupId().equals(message.getGroupId())) {
                messageView.setLast(false);
            }
        }
        return messageView;
    }

}
