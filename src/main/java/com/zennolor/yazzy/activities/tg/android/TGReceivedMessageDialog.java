/*
 * Dialog for composing or editing a message marked as received in the conversation held by the
 * activity's shared ModelViewModel. onCreate reads either a message or HTML text from the
 * arguments. onCreateDialog then inflates and binds the form, filling it from that message or text
 * and from a Calendar that backs the time and date buttons. The time and date pickers report back
 * through this fragment's listener methods, which update the Calendar and the button labels. The
 * OK handler checks the text, then either adds a new received message or writes the edits onto the
 * given message and replaces it in the conversation.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.viewmodel.ModelViewModel;
import com.zennolor.yazzy.model.tg.TGConversation;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.ui.DatePickerFragment;
import com.zennolor.yazzy.ui.TimePickerFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.vanniktech.emoji.EmojiPopup;

import java.util.Calendar;

public class TGReceivedMessageDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
  /**
   * Prefilled text from the messageText argument; it is shown only when no message argument was
   * given.
   */
  protected Spanned messageText;
  @BindView(R.id.time_button)
  Button timeButton;
  @BindView(R.id.date_button)
  Button dateButton;
  @BindView(R.id.image)
  ImageView imageView;
  @BindView(R.id.message)
  TextInputLayout messageEditText;

  @BindView(R.id.emoji_button)
  ImageButton emojiButton;

  /**
   * Created in createView and read by the OK handler; the picker callbacks change its fields in
   * place.
   */
  protected Calendar calendar;
  /**
   * Non-null when editing an existing row or when the activity hands over a cropped image; null
   * when composing a new text message.
   */
  protected TGMessage message;

  private ModelViewModel viewModel;
  private Unbinder unbinder;

  /**
   * The cast requires the activity to have stored a TGConversation as the shared model.
   */
  private TGConversation getConversation() {
    return (TGConversation) viewModel.model;
  }


  private View createView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // No parent is given because the view is handed to the AlertDialog builder instead of being
    // attached here.
    View view = inflater.inflate(R.layout.tg_message_add_popup, null);
    unbinder = ButterKnife.bind(this, view);

    final View rootView = view.findViewById(R.id.root_view);
    final EmojiPopup emojiPopup = EmojiPopup.Builder.fromRootView(rootView).build(messageEditText.getEditText());
    emojiButton.setOnClickListener(v -> emojiPopup.toggle());

    // Defaults to now for a new message; an existing message's date replaces it below.
    calendar = Calendar.getInstance();
    if(message == null) {
      messageEditText.getEditText().setText(messageText);
    } else {
      Spanned messageText = message.getText();
      messageEditText.getEditText().setText(messageText);
      calendar.setTime(message.getDate());
      // The image view is shown only when the message carries a bitmap.
      if (message.getImage() != null) {
        imageView.setImageBitmap(message.getImage());
        imageView.setVisibility(View.VISIBLE);
      }
    }

    timeButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
    dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

    timeButton.setOnClickListener(v -> {
      // Both pickers open on the Calendar's current values and call back into onTimeSet or
      // onDateSet on this fragment.
      TimePickerFragment fragment = TimePickerFragment.newInstance(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
      fragment.setListener(this);
      fragment.show(getFragmentManager(), "timePickerDialog");
    });

    dateButton.setOnClickListener(v -> {
      DatePickerFragment fragment = DatePickerFragment.newInstance(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
      fragment.setOnDateSetListener(this);
      fragment.show(getFragmentManager(), "datePickerDialog");
    });

    return view;
  }

    /**
     * No arguments, so the dialog opens with an empty field, unless messageText is set, and the
     * current time.
     */
    public static TGReceivedMessageDialog newInstance() {
      return new TGReceivedMessageDialog();
    }

    /**
     * The message is stored under "message", the key onCreate looks for first.
     */
    public static TGReceivedMessageDialog newInstanceWithMessage(TGMessage message) {
      TGReceivedMessageDialog dialog = new TGReceivedMessageDialog();

      Bundle args = new Bundle();
      args.putParcelable("message", message);
      dialog.setArguments(args);

      return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      View dialogView = createView();

      builder.setTitle(R.string.message_info);
      builder.setView(dialogView);
      // No listener is given here; the real handler is attached in the show listener below so that
      // a failed check can return without the dialog closing, which a builder-set button would do
      // automatically.
      builder.setPositiveButton(R.string.ok, null);
      builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

      final AlertDialog dialog = builder.create();

      dialog.setOnShowListener(dialogInterface -> {
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(view -> {
          // Empty text passes only for an existing IMAGE message that has a bitmap; e.g. a cropped
          // photo with no caption is saved, while a new message with an empty field shows the
          // error and keeps the dialog open.
          if(TextUtils.isEmpty(messageEditText.getEditText().getText())) {
            if(message == null || message.getKind() != TGMessage.Kind.IMAGE || message.getImage() == null) {
              messageEditText.setError(getString(R.string.write_a_message));
              return;
            }
          }

          // A null field means no message argument was given, so a new message is built; the local
          // variable below shadows the field.
          if(message == null) {
            // Messages created here are marked received. The activity routes received messages back
            // to this dialog for editing.
            TGMessage message = new TGMessage(messageEditText.getEditText().getText(), calendar.getTime());
            message.setReceived(true);
            getConversation().addMessage(message);
          } else {
            // Edits go onto the passed message itself, and replaceMessage then puts it back into
            // the conversation.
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

      // Without an activity there is no shared ViewModel, so the arguments are not read either.
      if(getActivity() == null) return;

      viewModel = ViewModelProviders.of(getActivity()).get(ModelViewModel.class);

      // A message argument wins; messageText is read only when no message is present.
      if(getArguments() != null) {
        if(getArguments().containsKey("message")) {
          message = getArguments().getParcelable("message");
        } else if(getArguments().containsKey("messageText")) {
          String text = getArguments().getString("messageText", null);
          if(text != null) {
            // Parses the HTML into a Spanned, e.g. "<b>hi</b>" becomes the bold text "hi".
            messageText = Html.fromHtml(text);
          }
        }
      }

      setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
      calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
      calendar.set(Calendar.MINUTE, minute);

      // The label is updated only while the fragment is attached; the Calendar is updated either
      // way.
      if(isAdded()) {
        timeButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
      }
    }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    // The values are written straight into the Calendar, so the next save uses this date with the
    // previously chosen time.
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.YEAR, year);

    dateButton.setText(DateUtils.formatDateTime(getActivity(), calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
  }

  @Override
  public void onDestroyView() {
    // Clears the bound fields when the view goes away; a second call throws from the binding.
    unbinder.unbind();
    super.onDestroyView();
  }
}
