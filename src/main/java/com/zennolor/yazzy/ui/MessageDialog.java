/*
 * Edits or deletes one chat message through a dialog fragment. newInstance puts the message in the
 * arguments as a Parcelable under "message", and onCreateDialog reads it back and builds an alert
 * with the text field prefilled. Save and Delete report to a Listener, while Cancel only closes
 * the dialog.
 */
package com.zennolor.yazzy.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.conversazioni.MessaggioAndroid;

/**
 * Edits or deletes one MessaggioAndroid. Results go to the target fragment when it is a Listener,
 * otherwise to the host activity.
 */
public class MessageDialog extends DialogFragment {

    public interface Listener {
        void onMessageEdited(DialogFragment dialog, MessaggioAndroid message, Spanned text, String value);
        void onMessageDeleted(DialogFragment dialog, MessaggioAndroid message);
    }

    public static MessageDialog newInstance(MessaggioAndroid message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        // Kept in the arguments, which the framework restores, so the message is still there when
        // the fragment is recreated.
        args.putParcelable("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MessaggioAndroid message = getArguments().getParcelable("message");
        // When no target fragment implements Listener, the host activity must implement it, or
        // this cast fails.
        Listener listener = getTargetFragment() instanceof Listener ? (Listener) getTargetFragment() : (Listener) getActivity();
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_message, null);
        // The shared edit layout has a date row, which is hidden here so only the text is edited.
        view.findViewById(R.id.date_layout).setVisibility(View.GONE);
        EditText input = view.findViewById(R.id.message);
        input.setText(message.getText());
        // Save passes both the styled Editable and its plain string, so the listener can keep
        // either form.
        return new AlertDialog.Builder(requireContext())
                .setTitle(message.isFromMe() ? R.string.sent_message : R.string.received_message)
                .setView(view)
                .setPositiveButton(R.string.save, (d, which) ->
                        listener.onMessageEdited(this, message, input.getText(), input.getText().toString()))
                .setNegativeButton(R.string.delete, (d, which) -> listener.onMessageDeleted(this, message))
                .setNeutralButton(R.string.cancel, null)
                .create();
    }
}
