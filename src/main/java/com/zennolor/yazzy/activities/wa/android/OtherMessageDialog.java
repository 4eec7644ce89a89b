package com.zennolor.yazzy.activities.wa.android;

import android.text.Spanned;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

import java.util.Calendar;

/**
 * Adds a centred system or date line; its date and time only place it among the messages.
 */
public class OtherMessageDialog extends ReceivedMessageDialog {

    public static OtherMessageDialog newInstance() {
        return new OtherMessageDialog();
    }

    @Override
    protected int getTitleRes() {
        return R.string.other;
    }

    @Override
    protected WhatsAppMessage createMessage(Spanned text, Calendar calendar) {
        return new WhatsAppMessage(text, calendar, WhatsAppMessage.MessageType.OTHER);
    }
}
