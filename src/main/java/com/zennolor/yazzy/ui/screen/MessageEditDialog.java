/*
 * Shows an alert dialog for writing a new chat message or editing an existing one, with an emoji
 * popup, an image view, and buttons that open time and date pickers. onCreate reads the
 * conversation, the optional message and the optional HTML text from the arguments, and
 * onCreateDialog then builds the form through createView, which fills in the text and a working
 * Calendar. The picker callbacks onTimeSet and onDateSet change only that Calendar and the button
 * labels. Nothing reaches the conversation until Save passes the empty-text check, after which the
 * message is inserted or replaced and the dialog closes.
 */
package com.zennolor.yazzy.ui.screen;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zennolor.yazzy.model.Conversation;
import com.zennolor.yazzy.model.Message;
import com.zennolor.yazzy.ui.DatePickerFragment;
import com.zennolor.yazzy.ui.TimePickerFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import com.zennolor.yazzy.R;

import java.util.Calendar;

public class MessageEditDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    protected ImageView imageView;
    protected TextInputLayout messageInput;
    protected Button timeButton;
    protected Button dateButton;
    /**
     * Working time of the message, set in createView; the pickers change it and Save writes this
     * same Calendar into the message.
     */
    protected Calendar dateTime;
    protected Conversation<Message> conversation;
    /**
     * Null while a new message is being written, otherwise the message under edit.
     */
    protected Message message;
    /**
     * Prefill text for a new message, parsed from HTML in onCreate; stays null when no text was
     * passed.
     */
    protected Spanned messageText;

    /**
     * Must run after onCreate, because it branches on message and messageText, which onCreate
     * sets.
     */
    private View createView() {
        final View view = View.inflate(getContext(), R.layout.message_edit_image_popup, null);
        messageInput = view.findViewById(R.id.message);
        timeButton = view.findViewById(R.id.time_button);
        dateButton = view.findViewById(R.id.date_button);
        imageView = view.findViewById(R.id.image);

        final EmojiEditText input = (EmojiEditText) messageInput.getEditText();
        // The popup is anchored to the child with id root_view and types into the same
        // EmojiEditText that the text field holds.
        final EmojiPopup emojiPopup = EmojiPopup.Builder.fromRootView(view.findViewById(R.id.root_view)).build(input);
        view.findViewById(R.id.emojibtn).setOnClickListener(v -> emojiPopup.toggle());
        if (message == null) {
            input.setText(messageText);
            dateTime = Calendar.getInstance();
        } else {
            input.setText(message.getText());
            // A clone, so moving the pickers leaves the message's own Calendar untouched until
            // Save hands dateTime to setDate.
            dateTime = (Calendar) message.getDate().clone();
        }
        // FORMAT_SHOW_TIME gives only the clock time in the device's format; the date label below
        // also abbreviates month and weekday names.
        timeButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
        dateButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour on the 0–23 scale of HOUR_OF_DAY and
                // reports the choice back through onTimeSet on this dialog.
                TimePickerFragment fragment = TimePickerFragment.newInstance(dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE));
                fragment.setListener(MessageEditDialog.this);
                fragment.show(getFragmentManager(), "timePickerDialog");
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in day, month, year order; Calendar.MONTH is zero-based, so January
                // is passed as 0.
                DatePickerFragment fragment = DatePickerFragment.newInstance(dateTime.get(Calendar.DAY_OF_MONTH), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.YEAR));
                fragment.setOnDateSetListener(MessageEditDialog.this);
                fragment.show(getFragmentManager(), "datePickerDialog");
            }
        });

        return view;
    }

    /**
     * Factory for writing a new message: with no "message" argument, onCreate leaves message null.
     */
    public static MessageEditDialog withConversation(Conversation conversation) {
        MessageEditDialog fragment = new MessageEditDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for editing: the message and its conversation both go into the arguments, and
     * onCreate reads them back under the same keys.
     */
    public static MessageEditDialog withMessage(Message message, Conversation conversation) {
        MessageEditDialog fragment = new MessageEditDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        bundle.putParcelable("conversation", conversation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = createView();
        builder.setTitle(R.string.message_info);
        builder.setView(view);
        // A null listener still creates the button, so onShow can fetch it with getButton and
        // attach the checking listener.
        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        // The positive button gets its listener once shown, so an empty message keeps the dialog open
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only zero-length text is refused; text made only of spaces passes
                        // TextUtils.isEmpty and is saved.
                        if (TextUtils.isEmpty(messageInput.getEditText().getText())) {
                            messageInput.setError(getString(R.string.write_a_message));
                            return;
                        }

                        // A new message is marked read (received) before being added. An existing
                        // one is changed in place and then handed to replaceMessage.
                        if (message == null) {
                            Message newMessage = new Message(messageInput.getEditText().getText(), dateTime);
                            newMessage.setRead(true);
                            // The new Message is built around the working Calendar object itself,
                            // the same one the pickers edited.
                            conversation.insertSorted(newMessage);
                        } else {
                            message.setText(messageInput.getEditText().getText());
                            message.setDate(dateTime);
                            conversation.replaceMessage(message);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built in onCreateDialog, which is why it sits
        // in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Both factories set an arguments Bundle, and this line relies on one being there.
        conversation = getArguments().getParcelable("conversation");
        message = getArguments().getParcelable("message");
        if (message == null) {
            // The "messageText" key is read only for a new message, and fromHtml turns its HTML
            // into styled text for the input.
            String text = getArguments().getString("messageText", null);
            if (text != null) {
                messageText = Html.fromHtml(text);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar recomputes the time only when getTimeInMillis is called, so the three fields
        // take effect together; DatePicker's month is zero-based like Calendar.MONTH.
        dateTime.set(Calendar.DATE, dayOfMonth);
        dateTime.set(Calendar.MONTH, month);
        dateTime.set(Calendar.YEAR, year);
        dateButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        dateTime.set(Calendar.HOUR_OF_DAY, hour);
        dateTime.set(Calendar.MINUTE, minute);
        // The label changes only while the fragment is attached; the Calendar is updated either
        // way.
        if (isAdded())
            timeButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
    }
}
