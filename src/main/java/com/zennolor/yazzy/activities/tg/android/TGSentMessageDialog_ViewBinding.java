/*
 * Connects the six view fields of TGSentMessageDialog to the views of the inflated message layout
 * and later clears them. The constructor looks up each id in source and throws if a view is
 * missing or has another type, so the layout must contain all six. unbind sets every field to null
 * and drops the target, and a second call throws IllegalStateException. The dialog therefore
 * unbinds once, in onDestroyView.
 */
package com.zennolor.yazzy.activities.tg.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import com.zennolor.yazzy.R;

public class TGSentMessageDialog_ViewBinding implements Unbinder {
    private TGSentMessageDialog target;

    public TGSentMessageDialog_ViewBinding(TGSentMessageDialog target, View source) {
        this.target = target;
        target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageEditText'", TextInputLayout.class);
        target.timeButton = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeButton'", Button.class);
        target.dateButton = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateButton'", Button.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.messageStatusRadioGroup = Utils.findRequiredViewAsType(source, R.id.messageStatusRadioGroup, "field 'messageStatusRadioGroup'", RadioGroup.class);
        target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emojiBtn, "field 'emojiButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before clearing the views means a
        // repeated call hits the check instead of touching the dialog again.
        TGSentMessageDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.messageEditText = null;
        target.timeButton = null;
        target.dateButton = null;
        target.imageView = null;
        target.messageStatusRadioGroup = null;
        target.emojiButton = null;
    }
}
