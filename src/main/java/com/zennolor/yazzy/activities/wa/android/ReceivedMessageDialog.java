package com.zennolor.yazzy.activities.wa.android;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.common.WhatsAppScreenViewModel;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

import java.util.Calendar;

/**
 * Adds a received message to the conversation of the activity's view model, or edits the message
 * it was made with (an image message that is not in the conversation yet is added on OK). The
 * message is held by this instance, not parcelled: a copy would not be found in the conversation.
 */
public class ReceivedMessageDialog extends DialogFragment {

    protected WhatsAppMessage message;
    protected WhatsAppScreenViewModel viewModel;
    protected Calendar calendar;
    protected View view;
    protected EditText messageText;
    private Button dateButton;
    private Button timeButton;

    public static ReceivedMessageDialog newInstance() {
        return new ReceivedMessageDialog();
    }

    public static ReceivedMessageDialog newInstance(WhatsAppMessage message) {
        ReceivedMessageDialog dialog = new ReceivedMessageDialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(WhatsAppScreenViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.wa_message_dialog, null);
        messageText = view.findViewById(R.id.message);
        dateButton = view.findViewById(R.id.date_button);
        timeButton = view.findViewById(R.id.time_button);
        calendar = Calendar.getInstance();
        if (message != null) {
            messageText.setText(message.getText());
            calendar.setTimeInMillis(message.getTimestamp().getTimeInMillis());
            if (message.getImage() != null) {
                ImageView imageView = view.findViewById(R.id.image);
                imageView.setImageBitmap(message.getImage());
                imageView.setVisibility(View.VISIBLE);
            }
        }
        showDate();
        dateButton.setOnClickListener(v -> new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
            calendar.set(year, month, day);
            showDate();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
        timeButton.setOnClickListener(v -> new TimePickerDialog(getActivity(), (picker, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            showDate();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show());
        setUpViews();

        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(message == null ? getTitleRes() : R.string.edit_message)
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Set on show, so that a form that is not valid keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (isValid()) {
                save();
                dialog.dismiss();
            }
        }));
        return dialog;
    }

    private void showDate() {
        dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        timeButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
    }

    protected int getTitleRes() {
        return R.string.received_message;
    }

    /**
     * Shows the extra fields of a subclass.
     */
    protected void setUpViews() {
    }

    /**
     * Text is needed unless the message shows an image.
     */
    protected boolean isValid() {
        if (TextUtils.isEmpty(messageText.getText()) && (message == null || message.getImage() == null)) {
            messageText.setError(getString(R.string.write_a_message));
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void save() {
        Spanned text = new SpannedString(messageText.getText());
        if (message == null) {
            WhatsAppMessage newMessage = createMessage(text, calendar);
            applyFields(newMessage);
            viewModel.conversation.addMessage(newMessage);
        } else {
            message.setText(text);
            message.setTimestamp(calendar);
            applyFields(message);
            // Re-sorts the message by its time; a message not in the list yet is added.
            viewModel.conversation.updateMessage(message);
        }
    }

    /**
     * A received message is marked read, which puts it on the left.
     */
    protected WhatsAppMessage createMessage(Spanned text, Calendar calendar) {
        WhatsAppMessage newMessage = new WhatsAppMessage(text, calendar);
        newMessage.setRead(true);
        return newMessage;
    }

    /**
     * Copies the extra fields of a subclass into the message.
     */
    protected void applyFields(WhatsAppMessage message) {
    }
}
