/*
 * Adds a sender field to the received-message dialog. setUpViews shows the field and fills its
 * suggestions from the conversation's sender names. isValid rejects an empty sender before the
 * base checks run. The typed name is then written into a new message by createMessage, or into an
 * edited one by applyFields.
 */
package com.zennolor.yazzy.activities.wa.groups;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.android.ReceivedMessageDialog;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppGroupMessage;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adds or edits a received group message, which carries its sender's name; the names already in
 * the group are offered.
 */
public class GroupReceivedMessageDialog extends ReceivedMessageDialog {

    public static GroupReceivedMessageDialog newInstance() {
        return new GroupReceivedMessageDialog();
    }

    public static GroupReceivedMessageDialog newInstance(WhatsAppGroupMessage message) {
        GroupReceivedMessageDialog dialog = new GroupReceivedMessageDialog();
        // Setting message marks the dialog as editing, and setUpViews then prefills the sender
        // field from it.
        dialog.message = message;
        return dialog;
    }

    private AutoCompleteTextView getSenderView() {
        return view.findViewById(R.id.sender);
    }

    @Override
    protected void setUpViews() {
        AutoCompleteTextView sender = getSenderView();
        sender.setVisibility(View.VISIBLE);
        // The cast requires the view model to hold a WhatsAppGroupConversation. Empty names are
        // removed so the dropdown shows no blank rows.
        ArrayList<String> names = ((WhatsAppGroupConversation) viewModel.conversation).getSenderNames();
        names.removeIf(TextUtils::isEmpty);
        sender.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_dropdown_item_1line, names));
        if (message != null) {
            sender.setText(((WhatsAppGroupMessage) message).getSenderName());
        }
    }

    @Override
    protected boolean isValid() {
        // This check runs first, so an empty sender stops validation before the base class's
        // checks. The error text reuses the name string.
        if (TextUtils.isEmpty(getSenderView().getText())) {
            getSenderView().setError(getString(R.string.name));
            return false;
        }
        return super.isValid();
    }

    @Override
    protected WhatsAppMessage createMessage(Spanned text, Calendar calendar) {
        WhatsAppGroupMessage newMessage = new WhatsAppGroupMessage(text, getSenderView().getText().toString(), calendar);
        // The message is marked read because the adapter draws read messages on the left as
        // received bubbles; an unread one would appear on the sent side.
        newMessage.setRead(true);
        return newMessage;
    }

    @Override
    protected void applyFields(WhatsAppMessage message) {
        ((WhatsAppGroupMessage) message).setSenderName(getSenderView().getText().toString());
    }
}
