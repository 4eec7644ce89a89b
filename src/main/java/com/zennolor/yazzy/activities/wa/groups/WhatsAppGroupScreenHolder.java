package com.zennolor.yazzy.activities.wa.groups;

import android.content.Context;

import com.zennolor.yazzy.activities.wa.android.WhatsAppScreenController;
import com.zennolor.yazzy.activities.wa.android.views.WhatsAppScreen;
import com.zennolor.yazzy.activities.wa.groups.views.WhatsAppGroupScreen;

/**
 * The group chat's screen: it works as the chat's, over a WhatsAppGroupScreen (no call buttons,
 * sender names on received bubbles).
 */
public class WhatsAppGroupScreenHolder extends WhatsAppScreenController {

    @Override
    protected WhatsAppScreen createScreen(Context context) {
        return new WhatsAppGroupScreen(context);
    }
}
