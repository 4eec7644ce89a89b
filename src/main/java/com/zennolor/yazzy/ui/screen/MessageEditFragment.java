/*
 * Edits or creates one message of a conversation inside an alert dialog. onCreate unpacks the
 * arguments, onCreateDialog builds the form through createView, and the time and date pickers feed
 * a shared working Calendar through onTimeSet and onDateSet. Save first checks that some text was
 * entered, then either inserts a new Message through insertSorted or writes the text and time into
 * the existing one before handing it to replaceMessage. Cancel only closes the dialog and leaves
 * the conversation alone.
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

/**
 * Same edit flow as MessageEditDialog, but with no image view, the popup rooted at the whole view,
 * and new messages left unread (sent).
 */
public class MessageEditFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    protected TextInputLayout messageInput;
    protected Button timeButton;
    protected Button dateButton;
    /**
     * One Calendar shared by the pickers, the button labels and Save; createView creates or clones
     * it.
     */
    protected Calendar dateTime;
    protected Conversation<Message> conversation;
    /**
     * Null when a new message is being written; onCreate reads it from the arguments.
     */
    protected Message message;
    /**
     * Optional prefill for a new message, made from HTML text in onCreate.
     */
    protected Spanned messageText;

    /**
     * Called from onCreateDialog, after onCreate has set message and messageText, which it reads
     * to fill the form.
     */
    private View createView() {
        final View view = View.inflate(getContext(), R.layout.message_edit_popup, null);
        messageInput = view.findViewById(R.id.message);
        timeButton = view.findViewById(R.id.time_button);
        dateButton = view.findViewById(R.id.date_button);

        final EmojiEditText input = (EmojiEditText)messageInput.getEditText();
        // The popup is anchored to the inflated view itself and types into the message field's
        // EmojiEditText.
        final EmojiPopup emojiPopup = EmojiPopup.Builder.fromRootView(view).build(input);
        view.findViewById(R.id.emojibtn).setOnClickListener(v -> emojiPopup.toggle());

        if (message == null) {
            input.setText(messageText);
            dateTime = Calendar.getInstance();
        } else {
            input.setText(message.getText());
            // Cloned, so picker changes stay off the message until Save calls setDate.
            dateTime = (Calendar) message.getDate().clone();
        }
        timeButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
        dateButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

        timeButton.setOnClickListener(v -> {
            // Inside a lambda, this is the fragment itself, so it can be passed straight in as the
            // time listener.
            TimePickerFragment fragment = TimePickerFragment.newInstance(dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE));
            fragment.setListener(this);
            fragment.show(getFragmentManager(), "timePickerDialog");
        });
        dateButton.setOnClickListener(v -> {
            // Day, month, year order, with a zero-based month as Calendar.MONTH stores it.
            DatePickerFragment fragment = DatePickerFragment.newInstance(dateTime.get(Calendar.DAY_OF_MONTH), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.YEAR));
            fragment.setOnDateSetListener(this);
            fragment.show(getFragmentManager(), "datePickerDialog");
        });

        return view;
    }

    /**
     * Factory for a new message; the missing "message" key makes onCreate leave message null.
     */
    public static MessageEditFragment withConversation(Conversation conversation) {
        MessageEditFragment fragment = new MessageEditFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for editing an existing message of the given conversation; onCreate reads both back
     * under these keys.
     */
    public static MessageEditFragment withMessage(Message message, Conversation conversation) {
        MessageEditFragment fragment = new MessageEditFragment();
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
        // Passing null still creates the button, which onShow then fetches to install the checking
        // listener.
        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
                button.setOnClickListener(v -> {
                    // Only zero-length text counts as empty; whitespace-only text is accepted.
                    if (TextUtils.isEmpty(messageInput.getEditText().getText())) {
                        messageInput.setError(getString(R.string.write_a_message));
                        return;
                    }

                    // A new message is added unflagged. An existing one is changed in place and
                    // then passed to replaceMessage.
                    if (message == null) {
                        Message newMessage = new Message(messageInput.getEditText().getText(), dateTime);
                        // The Message gets the working Calendar object itself, the same one the
                        // pickers changed.
                        conversation.insertSorted(newMessage);
                    } else {
                        message.setText(messageInput.getEditText().getText());
                        message.setDate(dateTime);
                        conversation.replaceMessage(message);
                    }
                    dialog.dismiss();
                });
            }
        });
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, as setStyle requires.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        conversation = getArguments().getParcelable("conversation");
        message = getArguments().getParcelable("message");
        if (message == null) {
            // Read only when no message was passed; the HTML is parsed into styled text for the
            // input.
            String text = getArguments().getString("messageText", null);
            if (text != null) {
                messageText = Html.fromHtml(text);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based like Calendar.MONTH, and Calendar applies the three
        // sets together when getTimeInMillis is next called.
        dateTime.set(Calendar.DATE, dayOfMonth);
        dateTime.set(Calendar.MONTH, month);
        dateTime.set(Calendar.YEAR, year);
        dateButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        dateTime.set(Calendar.HOUR_OF_DAY, hour);
        dateTime.set(Calendar.MINUTE, minute);
        // The Calendar is updated even when detached; only the label needs the fragment to be
        // added.
        if (isAdded())
            timeButton.setText(DateUtils.formatDateTime(getActivity(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
    }
}
