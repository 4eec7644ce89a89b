/*
 * A dialog for adding or editing a received message in a group conversation held by the activity's
 * ModelViewModel. onCreate fetches the view model and reads an optional parcelable message, which
 * means edit mode; without one it reads optional HTML text to prefill a new message.
 * onCreateDialog then builds the view, fills it from that state, and shows the date and time of a
 * Calendar. The time and date pickers write back into that Calendar through onTimeSet and
 * onDateSet. Save validates the fields before adding a new TGGroupsMessage or updating and
 * replacing the edited one.
 */
package com.zennolor.yazzy.activities.tg.groups;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.AutoCompleteTextView;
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

public class TGGroupsReceivedMessageDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.time_button)
    Button timeButton;
    @BindView(R.id.date_button)
    Button dateButton;
    @BindView(R.id.message)
    TextInputLayout messageEditText;
    @BindView(R.id.emojiButton)
    ImageView emojiButton;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.username_text_edit)
    TextInputLayout usernameEditText;
    /**
     * Non-null means edit mode; set from the "message" argument in onCreate.
     */
    protected TGGroupsMessage message;
    /**
     * Prefill for a new message, parsed from the "messageText" argument; used only when message is
     * null.
     */
    protected Spanned messageText;
    /**
     * Holds the chosen date and time. It is created in createView, so onTimeSet and onDateSet rely
     * on the view having been built first.
     */
    protected Calendar calendar;
    private ModelViewModel viewModel;
    private Unbinder unbinder;
    private ArrayAdapter<String> usernameAdapter;

    private TGGroupsConversation getConversation() {
        // The cast assumes the view model currently holds a group conversation.
        return (TGGroupsConversation) this.viewModel.model;
    }

    private View createView() {
        // Inflated without a parent because AlertDialog.Builder.setView attaches it to the dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.tg_gr_received_dialog, null);
        unbinder = ButterKnife.bind(this, view);
        EmojiPopup emojiPopup = EmojiPopup.Builder
                .fromRootView(view)
                .build((EmojiEditText) messageEditText.getEditText());
        emojiButton.setOnClickListener((v) -> emojiPopup.toggle());

        // Offers the conversation's group names as suggestions for the username field.
        usernameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, getConversation().getGroupNames());
        ((AutoCompleteTextView) usernameEditText.getEditText()).setAdapter(usernameAdapter);

        // Starts at the current time for a new message; edit mode overwrites it with the message's
        // date.
        calendar = Calendar.getInstance();
        if (this.message == null) {
            this.messageEditText.getEditText().setText(this.messageText);
        } else {
            Spanned text = this.message.getText();
            this.messageEditText.getEditText().setText(text);
            this.usernameEditText.getEditText().setText(this.message.getUsername());
            calendar.setTime(this.message.getDate());
            if (this.message.getImage() != null) {
                this.imageView.setImageBitmap(this.message.getImage());
                this.imageView.setVisibility(View.VISIBLE);
            }
        }
        // For Kind.OTHER messages the username field is hidden, and the Save check also drops the
        // username requirement for that kind.
        if (this.message != null && this.message.getKind() == TGMessage.Kind.OTHER) {
            this.usernameEditText.setVisibility(View.GONE);
        }
        timeButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME));
        dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

        timeButton.setOnClickListener((v) -> {
            // The picker opens at the calendar's current hour and minute and reports back through
            // onTimeSet.
            TimePickerFragment timePickerFragment = TimePickerFragment.newInstance(
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            timePickerFragment.setListener(this);
            timePickerFragment.show(getFragmentManager(), "timePickerDialog");
        });
        dateButton.setOnClickListener((v) -> {
            // Passed as day, month, year in that order. The month is Calendar's value, which
            // counts from 0, so for example March is 2.
            DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)
            );
            datePickerFragment.setOnDateSetListener(this);
            datePickerFragment.show(getFragmentManager(), "datePickerDialog");
        });
        return view;
    }


    public static TGGroupsReceivedMessageDialog newInstance() {
        return new TGGroupsReceivedMessageDialog();
    }

    public static TGGroupsReceivedMessageDialog newInstanceWithMessage(TGGroupsMessage message) {
        TGGroupsReceivedMessageDialog dialog = new TGGroupsReceivedMessageDialog();
        Bundle args = new Bundle();
        // Putting the message in the arguments lets onCreate read it back, including after the
        // fragment is recreated.
        args.putParcelable("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View view = createView();

        // The positive button gets a null listener here, because a listener given to the builder
        // would close the dialog on every click.
        builder.setTitle(R.string.message_info)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        final AlertDialog dialog = builder.create();
        // the positive button handler is set on show so that invalid input keeps the dialog open
        dialog.setOnShowListener((d) -> {
            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener((v) -> {
                Editable text = messageEditText.getEditText().getText();
                String username = String.valueOf(usernameEditText.getEditText().getText());

                // Empty text is allowed only when editing an IMAGE message. For example, a new
                // message with empty text sets the error and keeps the dialog open.
                if (TextUtils.isEmpty(text) && (this.message == null || (this.message.getKind() != TGMessage.Kind.IMAGE))) {
                    messageEditText.setError(getString(R.string.write_a_message));
                    return;
                }

                // A username is required except when editing an OTHER message, whose username
                // field is hidden.
                if (TextUtils.isEmpty(username) && (this.message == null || (this.message.getKind() != TGMessage.Kind.OTHER))) {
                    usernameEditText.setError(getString(R.string.required_field));
                    return;
                }

                if (this.message == null) {
                    // setReceived(true) marks the new message as received, the only kind this
                    // dialog creates.
                    TGGroupsMessage newMessage = new TGGroupsMessage(text, username, calendar.getTime());
                    newMessage.setReceived(true);
                    getConversation().addMessage(newMessage);
                } else {

                    // Edits change the same object in place; replaceMessage then hands it back to
                    // the conversation.
                    this.message.setText(text);
                    this.message.setUsername(username);
                    this.message.setDate(calendar.getTime());
                    getConversation().replaceMessage(this.message);
                }
                dialog.dismiss();
            });
        });

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity there is no view model to fetch, so the rest of the setup is
        // skipped.
        if (getActivity() == null) return;
        viewModel = ViewModelProviders.of(getActivity()).get(ModelViewModel.class);
        usernameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, getConversation().getGroupNames());
        this.message = getArguments() == null ? null : getArguments().getParcelable("message");
        if (this.message == null) {
            // Read only when no message was passed, so a message argument takes priority over
            // messageText.
            String messageText = getArguments() != null ? getArguments().getString("messageText", null) : null;
            if (messageText != null)
                this.messageText = Html.fromHtml(messageText);
        }
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        // As in onTimeSet, the button is only updated while this dialog is attached.
        if (isAdded()) {
            dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar
                            .getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields so they no longer refer to the destroyed view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on each resume so the suggestions match the conversation's
        // current group names. The null checks cover a resume before the view exists.
        if (getConversation() != null) {
            usernameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, getConversation().getGroupNames());
            if (usernameEditText != null && usernameEditText.getEditText() != null)
                ((AutoCompleteTextView) usernameEditText.getEditText()).setAdapter(usernameAdapter);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute change; the date fields keep their values.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (isAdded()) {
            timeButton
                    .setText(DateUtils.formatDateTime(getActivity(), calendar
                                    .getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_TIME));
        }

    }
}
