/*
 * A dialog for editing or deleting one piece of text, which reports back to the hosting activity
 * through MessageEditListener. newInstance stores the text and an optional string resource id in
 * the arguments. onCreateDialog reads them and builds an AlertDialog around an edit field. Save
 * passes both the original and the edited text to the listener, and Delete passes the original.
 * onAttach requires the activity to implement the listener, and the button colours are set once
 * the dialog is shown.
 */
package com.zennolor.yazzy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.zennolor.yazzy.R;
import com.google.android.material.textfield.TextInputLayout;

public class MessageEditDialogFragment extends DialogFragment {

    /**
     * Both callbacks get the original text, so the host can tell which item the dialog was opened
     * for.
     */
    public interface MessageEditListener {
        void onMessageEdited(DialogFragment dialog, String originalText, String editedText);
        void onMessageDeleted(DialogFragment dialog, String originalText);
    }

    /**
     * Package-private; onAttach sets it to the host activity.
     */
    MessageEditListener listener;
    private String message;

    /**
     * stringId names what is being edited; -1 gives the generic title and no hint.
     */
    public static MessageEditDialogFragment newInstance(String messaggio, int stringId) {
        MessageEditDialogFragment fragment = new MessageEditDialogFragment();

        Bundle args = new Bundle();
        args.putString("MESS", messaggio);
        args.putInt("EDIT_ID", stringId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance when the activity is recreated.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_edit_message, null);

        Bundle arguments = getArguments();
        message = arguments.getString("MESS");
        // Defaults to -1 when missing, the same value that means "no label".
        int resId = arguments.getInt("EDIT_ID", -1);

        // The layout's date section is hidden, because this dialog edits text only.
        dialogView.findViewById(R.id.date_layout).setVisibility(View.GONE);
        // With resId -1 the title is the edit_message string; otherwise it is the edit string, a
        // space, then the text of resId.
        builder.setView(dialogView)
                .setTitle(resId == -1?getString(R.string.edit_message):getString(R.string.edit) + " " + getString(resId))
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        // The field is read at click time, so it holds the user's edits; message
                        // still holds the text from the arguments.
                        listener.onMessageEdited(MessageEditDialogFragment.this, message, ((EditText)dialogView.findViewById(R.id.message)).getText().toString());
                    }
                })
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onMessageDeleted(MessageEditDialogFragment.this, message);
                        // The listener is told about the delete before the dialog is cancelled.
                        MessageEditDialogFragment.this.getDialog().cancel();
                    }
                }).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                MessageEditDialogFragment.this.getDialog().cancel();
            }
        });

        ((EditText)dialogView.findViewById(R.id.message)).setText(message);

        if(resId != -1) {
            TextInputLayout inputLayout = dialogView.findViewById(R.id.message_layout);
            inputLayout.setHint(getString(resId));
        }

        final AlertDialog dialog = builder.create();
        // Buttons exist only once the dialog is shown, so their colours are set in onShow, and
        // each getButton result is checked for null.
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface arg0) {
                Button b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if(b != null) {
                    b.setTextColor(Color.parseColor("#CC0000"));
                }

                b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if(b != null) {
                    b.setTextColor(Color.parseColor("#669900"));
                }

                b = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (b != null) {
                    b.setTextColor(Color.BLACK);
                }
            }
        });
        return dialog;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is thrown again with a message that names the activity.
            listener = (MessageEditListener)activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement MessageEditListener");
        }
    }
}
