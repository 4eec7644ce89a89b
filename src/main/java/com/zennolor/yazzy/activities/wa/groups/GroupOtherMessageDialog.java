/*
 * Supplies the group message for the shared OTHER-line dialog: the base dialog passes the entered
 * text and time to createMessage, which returns a group message with no sender.
 */
package com.zennolor.yazzy.activities.wa.groups;

import android.text.Spanned;

import com.zennolor.yazzy.activities.wa.android.OtherMessageDialog;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupMessage;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

import java.util.Calendar;

/**
 * Adds a centred system or date line to a group chat.
 */
public class GroupOtherMessageDialog extends OtherMessageDialog {

    public static GroupOtherMessageDialog newInstance() {
        return new GroupOtherMessageDialog();
    }

    @Override
    protected WhatsAppMessage createMessage(Spanned text, Calendar calendar) {
        // The type is fixed to OTHER, so the adapter draws this message as a centred line and
        // never as a bubble.
        return new WhatsAppGroupMessage(text, null, calendar, WhatsAppMessage.MessageType.OTHER);
    }
}
