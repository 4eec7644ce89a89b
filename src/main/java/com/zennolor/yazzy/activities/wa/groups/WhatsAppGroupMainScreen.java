package com.zennolor.yazzy.activities.wa.groups;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.activities.wa.android.views.WhatsAppMainScreen;
import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupAdapter;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupConversation;

public class WhatsAppGroupMainScreen extends WhatsAppMainScreen {

    public WhatsAppGroupMainScreen(Context context) {
        super(context);
    }

    public WhatsAppGroupMainScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppGroupMainScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a group adapter for the conversation and makes it both the list adapter and the change
     * listener.
     */
    @Override
    public void bindConversation(WhatsAppConversation conversation, Context context) {
        // The cast requires a WhatsAppGroupConversation; any other conversation type throws
        // ClassCastException here.
        WhatsAppGroupAdapter adapter = new WhatsAppGroupAdapter(context, (WhatsAppGroupConversation) conversation);
        // The adapter is registered so that message changes reach it.
        conversation.setChangeListener(adapter);
        messageList.setAdapter(adapter);
    }
}
