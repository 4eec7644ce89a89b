/*
 * Edits one message of the conversation in the shared ModelViewModel: with no message argument it
 * creates a new one, otherwise it edits the passed message and hands it back through
 * replaceMessage. onCreate reads the arguments and the view model, and onCreateDialog builds an
 * AlertDialog around the views that inflateView prepares. The time and date picker callbacks
 * update the shared calendar field and the button labels. Save checks the text, maps the checked
 * radio button to a delivery status, and writes text, date and status to the conversation before
 * closing the dialog.
 */
package com.zennolor.yazzy.activities.tg.android;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennolor.yazzy.viewmodel.ModelViewModel;
import com.zennolor.yazzy.model.tg.TGConversation;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.ui.DatePickerFragment;
import com.zennolor.yazzy.ui.TimePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import com.zennolor.yazzy.R;

import java.util.Calendar;

/**
 * Implements both picker listeners so the picker fragments report straight back into calendar.
 */
public class TGSentMessageDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    @BindView(R.id.message)
    TextInputLayout messageEditText;

    @BindView(R.id.time)
    Button timeButton;

    @BindView(R.id.date)
    Button dateButton;

    @BindView(R.id.image)
    ImageView imageView;


    @BindView(R.id.messageStatusRadioGroup)
    RadioGroup messageStatusRadioGroup;

    @BindView(R.id.emojiBtn)
    ImageButton emojiButton;

    /**
     * The date and time being edited; inflateView starts it at the current time or at the
     * message's date, and onDateSet and onTimeSet change it.
     */
    protected Calendar calendar;

    /**
     * Starting text for a new message, parsed from HTML in onCreate; used only when message is
     * null.
     */
    protected Spanned messageText;
    /**
     * Non-null when an existing message is edited; it is read from the arguments in onCreate.
     */
    protected TGMessage message;

    private ModelViewModel viewModel;

    private Unbinder unbinder;


    private TGConversation getConversation() {
        return (TGConversation) viewModel.model;
    }

    /**
     * Binds and prefills the views, so it must run before any listener reads the bound fields;
     * onCreateDialog calls it once for each dialog it builds.
     */
    private View inflateView() {
        View view = View.inflate(getContext(), R.layout.tg_message_sent_popup, null);

        unbinder = ButterKnife.bind(this, view);

        // The popup is anchored to the layout's root view and types into the message field; the
        // emoji button shows or hides it.
        final com.vanniktech.emoji.EmojiPopup popup =
                com.vanniktech.emoji.EmojiPopup.Builder.fromRootView(view.findViewById(R.id.rootView))
                        .build(messageEditText.getEditText());

        emojiButton.setOnClickListener(v -> popup.toggle());

        calendar = Calendar.getInstance();

        // With no message, the text from the arguments, which may be null, is shown. With a
        // message, its text, date, status and image are shown. If the TextInputLayout holds no
        // EditText, neither branch runs and the calendar stays at the current time.
        if (message == null && messageEditText.getEditText() != null) {
            messageEditText.getEditText().setText(messageText);
        } else if (messageEditText.getEditText() != null) {
            messageEditText.getEditText().setText(message.getText());
            calendar.setTime(message.getDate());

            // A status with no matching case leaves the radio group as the layout sets it.
            switch (message.getDeliveryStatus()) {
                case SENT:
                    messageStatusRadioGroup.check(R.id.sentMessageStatus);
                    break;
                case WAITING:
                    messageStatusRadioGroup.check(R.id.waitingMessageStatus);
                    break;
                case READ:
                    messageStatusRadioGroup.check(R.id.readMessageStatus);
                    break;
            }

            if (message.getImage() != null) {
                imageView.setImageBitmap(message.getImage());
                imageView.setVisibility(View.VISIBLE);
            }
        }

        // The labels show only the time, and an abbreviated date, taken from the same calendar.
        timeButton.setText(DateUtils.formatDateTime(
                getActivity(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
        dateButton.setText(DateUtils.formatDateTime(
                getActivity(),
                calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

        timeButton.setOnClickListener(v -> {
            // Opens the picker at the current hour and minute; the chosen values come back through
            // onTimeSet.
            TimePickerFragment timePicker =
                    TimePickerFragment.newInstance(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE));
            timePicker.setListener(this);
            timePicker.show(getFragmentManager(), "timePickerDialog");
        });

        dateButton.setOnClickListener(v -> {
            // Arguments are given as day, month, year, and the month is Calendar's zero-based
            // value, so March is passed as 2.
            DatePickerFragment datePicker =
                    DatePickerFragment.newInstance(calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            datePicker.setOnDateSetListener(this);
            datePicker.show(getFragmentManager(), "datePickerDialog");
        });

        return view;

    }

    public static TGSentMessageDialog newInstance() {
        return new TGSentMessageDialog();
    }

    /**
     * The message travels in the arguments so that a recreated fragment still has it; onCreate
     * reads it back under the same key.
     */
    public static TGSentMessageDialog newInstanceWithMessage(TGMessage message) {
        TGSentMessageDialog dialogFragment = new TGSentMessageDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        View layout = inflateView();

        builder.setTitle(R.string.message_info);
        builder.setView(layout);
        // The listener is null here and the real one is set in the show listener, so a failed
        // check can return while the dialog stays open instead of closing the way the default
        // button handler would.
        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());

        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        dialog.setOnShowListener(di -> {

            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(view -> {

                // Empty text is rejected unless an existing image message that has a bitmap is
                // being edited, such as a photo with no caption.
                if (TextUtils.isEmpty(messageEditText.getEditText().getText())) {

                    if (message == null || message.getKind() != TGMessage.Kind.IMAGE
                            || message.getImage() == null) {
                        messageEditText.setError(getString(R.string.write_a_message));
                        return;
                    }
                }

                // READ is kept when no radio button is checked.
                TGMessage.DeliveryStatus deliveryStatus = TGMessage.DeliveryStatus.READ;

                switch (messageStatusRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.readMessageStatus:
                        deliveryStatus = TGMessage.DeliveryStatus.READ;
                        break;
                    case R.id.sentMessageStatus:
                        deliveryStatus = TGMessage.DeliveryStatus.SENT;
                        break;
                    case R.id.waitingMessageStatus:
                        deliveryStatus = TGMessage.DeliveryStatus.WAITING;
                        break;
                }

                // A new message is added to the conversation, while an edited one is updated in
                // place and then passed to replaceMessage.
                if (message == null) {

                    TGMessage newMessage =
                            new TGMessage(messageEditText.getEditText().getText(), calendar.getTime(),
                                    deliveryStatus);
                    getConversation().addMessage(newMessage);

                } else {

                    message.setDeliveryStatus(deliveryStatus);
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

        // If both keys are present, message wins and messageText is ignored.
        if (getArguments() != null) {
            if (getArguments().containsKey("message")) {
                message = getArguments().getParcelable("message");
            } else if (getArguments().containsKey("messageText")) {
                String text = getArguments().getString("messageText", null);

                if (text != null) {
                    messageText = Html.fromHtml(text);
                }
            }
        }

        // Shows the dialog without a frame, using the Holo light theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }


    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {

        // All three fields come from the picker, and month is zero-based as in Calendar.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE |
                        DateUtils.FORMAT_ABBREV_ALL));
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        // The calendar is always updated, but the label only while the fragment is attached.
        if (isAdded()) {
            timeButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_TIME));
        }
    }

}
