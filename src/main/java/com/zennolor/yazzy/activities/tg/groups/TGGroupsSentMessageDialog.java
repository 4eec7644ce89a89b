/*
 * Adds or edits a sent message in the group conversation, covering text with an emoji keyboard,
 * date and time, delivery status and, for image messages, a preview. onCreate reads an optional
 * message from the arguments, or failing that, optional HTML seed text. inflateView fills the
 * fields from it and keeps the chosen date in a Calendar that the picker callbacks update. Save
 * checks the text and maps the checked radio button to a delivery status. It then either adds a
 * new TGGroupsMessage or updates the given one and passes it to replaceMessage on the shared
 * conversation.
 */
package com.zennolor.yazzy.activities.tg.groups;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.viewmodel.ModelViewModel;
import com.zennolor.yazzy.model.tg.TGGroupsConversation;
import com.zennolor.yazzy.model.tg.TGGroupsMessage;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.ui.DatePickerFragment;
import com.zennolor.yazzy.ui.TimePickerFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import java.util.Calendar;

public class TGGroupsSentMessageDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    @BindView(R.id.message)
    TextInputLayout messageEditText;
    @BindView(R.id.button_time)
    Button timeButton;
    @BindView(R.id.button_date)
    Button dateButton;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.message_status_radio_group)
    RadioGroup messageStatusRadioGroup;
    @BindView(R.id.emoji)
    ImageView emojiButton;
    /**
     * Holds the chosen date and time; it starts at the current time and is replaced by the
     * message's date when editing.
     */
    protected Calendar calendar;
    /**
     * Seed text parsed from the "messageText" argument, used only when no message is passed.
     */
    protected Spanned initialText;
    /**
     * The message being edited, taken from the "message" argument; when it is null, saving creates
     * a new message.
     */
    protected TGGroupsMessage message;
    private ModelViewModel viewModel;
    private Unbinder unbinder;

    /**
     * The cast expects the activity's ViewModel to hold a group conversation, which the hosting
     * activity creates.
     */
    private TGGroupsConversation getConversation() {
        return (TGGroupsConversation) viewModel.model;
    }

    private View inflateView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tg_groups_sent_message, null);
        // Fills the @BindView fields; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);

        // The popup is positioned from the root view and types into an EmojiEditText, so the
        // layout's text field must be of that type.
        final EmojiPopup popup = EmojiPopup.Builder.fromRootView(view).build((EmojiEditText) messageEditText.getEditText());
        emojiButton.setOnClickListener(v -> popup.toggle());

        calendar = Calendar.getInstance();
        // A new message shows the seed text, which may be null and so leave the box empty; editing
        // copies text, date, delivery status and image from the message.
        if (message == null && messageEditText.getEditText() != null) {
            messageEditText.getEditText().setText(initialText);
        } else {
            if (messageEditText.getEditText() != null) {
                messageEditText.getEditText().setText(message.getText());
                calendar.setTime(message.getDate());
                // A status with no matching radio button leaves the group's default selection as
                // it is.
                switch (message.getDeliveryStatus()) {
                    case WAITING:
                        messageStatusRadioGroup.check(R.id.message_status_rb_waiting);
                        break;
                    case SENT:
                        messageStatusRadioGroup.check(R.id.message_status_rb_sent);
                        break;
                    case READ:
                        messageStatusRadioGroup.check(R.id.message_status_rb_read);
                        break;
                    default:
                        break;
                }

                // The preview keeps its layout-defined visibility unless the message has an image.
                if (message.getImage() != null) {
                    imageView.setImageBitmap(message.getImage());
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Both labels are formatted from the same Calendar, so together they always show a single
        // instant.
        timeButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME));
        dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE));
        timeButton.setOnClickListener(v -> {
            // The picker opens at the stored hour (0-23) and minute, and its result comes back
            // through onTimeSet.
            TimePickerFragment timePickerFragment = TimePickerFragment.newInstance(calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            timePickerFragment.setListener(TGGroupsSentMessageDialog.this);
            timePickerFragment.show(getFragmentManager(), "timePickerDialog");
        });
        dateButton.setOnClickListener(v -> {
            // The arguments are the day, the zero-based month and the year; the result comes back
            // through onDateSet.
            DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            datePickerFragment.setOnDateSetListener(TGGroupsSentMessageDialog.this);
            datePickerFragment.show(getFragmentManager(), "datePickerDialog");
        });
        return view;
    }

    public static TGGroupsSentMessageDialog newInstance() {
        return new TGGroupsSentMessageDialog();
    }

    /**
     * The message is stored as a Parcelable argument so the dialog can be rebuilt from its
     * arguments after recreation.
     */
    public static TGGroupsSentMessageDialog newInstanceWithMessage(TGGroupsMessage message) {
        TGGroupsSentMessageDialog f = new TGGroupsSentMessageDialog();

        Bundle args = new Bundle();
        args.putParcelable("message", message);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View view = inflateView();

        builder.setTitle(R.string.message_info)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        final AlertDialog dialog = builder.create();
        // Buttons exist only once the dialog is shown, so the positive button is wired up here.
        dialog.setOnShowListener(dialogInterface -> {
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(v -> {
                // Only image messages may have an empty text
                if (TextUtils.isEmpty(messageEditText.getEditText().getText())) {
                    if (message == null || message.getKind() != TGMessage.Kind.IMAGE) {
                        messageEditText.setError(getString(R.string.write_a_message));
                        return;
                    }
                }

                // READ is the fallback when no radio button is checked, in which case the checked
                // id is -1 and matches no case.
                TGMessage.DeliveryStatus status = TGMessage.DeliveryStatus.READ;

                switch (messageStatusRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.message_status_rb_read:
                        status = TGMessage.DeliveryStatus.READ;
                        break;
                    case R.id.message_status_rb_sent:
                        status = TGMessage.DeliveryStatus.SENT;
                        break;
                    case R.id.message_status_rb_waiting:
                        status = TGMessage.DeliveryStatus.WAITING;
                        break;
                }

                if (message == null) {
                    // Uses the editable text as it stands and the Calendar's current instant.
                    TGGroupsMessage message = new TGGroupsMessage(messageEditText.getEditText().getText(),
                            "", calendar.getTime(), status);
                    getConversation().addMessage(message);
                } else {
                    // The passed message is updated in place and then handed to replaceMessage.
                    message.setDeliveryStatus(status);
                    message.setText(messageEditText.getEditText().getText());
                    message.setDate(calendar.getTime());
                    getConversation().replaceMessage(message);
                }

                dialog.dismiss();
            });
        });
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        viewModel = ViewModelProviders.of(getActivity()).get(ModelViewModel.class);
        // The "message" argument takes precedence; the HTML text is read only when no message is
        // passed.
        message = getArguments() == null ? null : getArguments().getParcelable("message");
        if (message == null && getArguments() != null) {
            String messageText = getArguments().getString("messageText", null);
            if (messageText != null) {
                initialText = Html.fromHtml(messageText);
            }
        }
        // Sets a frameless Holo Light style here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in inflateView.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The Calendar is always updated, but the button label changes only while this dialog is
        // still added.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        if (isAdded()) {
            timeButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_TIME));
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The month is zero-based as in Calendar, so March arrives as 2.
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE));
    }



}
