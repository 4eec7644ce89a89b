/*
 * Supplies group messages for the sent-message dialog: createMessage builds a WhatsAppGroupMessage
 * with a null sender and the status returned by getStatus.
 */
package com.zennolor.yazzy.activities.wa.groups;

import android.text.Spanned;

import com.zennolor.yazzy.activities.wa.android.SentMessageDialog;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupMessage;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

import java.util.Calendar;

/**
 * Adds or edits a sent group message: it has no sender name.
 */
public class GroupSentMessageDialog extends SentMessageDialog {

    public static GroupSentMessageDialog newInstance() {
        return new GroupSentMessageDialog();
    }

    public static GroupSentMessageDialog newInstance(WhatsAppGroupMessage message) {
        GroupSentMessageDialog dialog = new GroupSentMessageDialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    protected WhatsAppMessage createMessage(Spanned text, Calendar calendar) {
        // The null sender matters for grouping: WhatsAppGroupAdapter compares sender names with
        // Objects.equals, so consecutive sent messages (both null) stay in one run.
        return new WhatsAppGroupMessage(text, null, calendar, getStatus());
    }
}
