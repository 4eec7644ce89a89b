/*
 * Extends the received-message dialog with a status radio group. setUpViews shows the group and
 * checks the button for an edited message's status. createMessage, for a new message, and
 * applyFields, which the parent's save calls for new and edited messages, both read the group back
 * through getStatus.
 */
package com.zennolor.yazzy.activities.wa.android;

import android.text.Spanned;
import android.view.View;
import android.widget.RadioGroup;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

import java.util.Calendar;

/**
 * Adds or edits a sent message, with its tick state (waiting, sent, delivered, read).
 */
public class SentMessageDialog extends ReceivedMessageDialog {

    /**
     * In the order of WhatsAppMessage.MessageStatus.
     */
    private static final int[] STATUS_BUTTONS = {R.id.status_waiting, R.id.status_sent, R.id.status_delivered, R.id.status_read};

    public static SentMessageDialog newInstance() {
        return new SentMessageDialog();
    }

    public static SentMessageDialog newInstance(WhatsAppMessage message) {
        SentMessageDialog dialog = new SentMessageDialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sent_message;
    }

    @Override
    protected void setUpViews() {
        RadioGroup status = view.findViewById(R.id.status);
        status.setVisibility(View.VISIBLE);
        if (message != null) {
            // The status's ordinal picks the button, so the array and the enum must keep the same
            // order.
            status.check(STATUS_BUTTONS[message.getStatus().ordinal()]);
        }
    }

    @Override
    protected WhatsAppMessage createMessage(Spanned text, Calendar calendar) {
        return new WhatsAppMessage(text, calendar, getStatus());
    }

    @Override
    protected void applyFields(WhatsAppMessage message) {
        message.setStatus(getStatus());
    }

    /**
     * Returns the enum value at the checked button's index: status_delivered at index 2 gives
     * values()[2]. With nothing checked, as on a new message left untouched, it falls back to
     * READ.
     */
    protected WhatsAppMessage.MessageStatus getStatus() {
        int checked = ((RadioGroup) view.findViewById(R.id.status)).getCheckedRadioButtonId();
        for (int i = 0; i < STATUS_BUTTONS.length; i++) {
            if (STATUS_BUTTONS[i] == checked) {
                return WhatsAppMessage.MessageStatus.values()[i];
            }
        }
        return WhatsAppMessage.MessageStatus.READ;
    }
}
