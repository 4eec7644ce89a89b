package com.zennolor.yazzy.activities.tg.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.presage.R;

public class TGSentMessageDialog_ViewBinding implements Unbinder {
    private TGSentMessageDialog target;

    public TGSentMessageDialog_ViewBinding(TGSentMessageDialog target, View source) {
        this.target = target;
        target.messageEditText = Utils.c(source, R.id.message, "field 'messageEditText'", TextInputLayout.class);
        target.timeButton = Utils.c(source, R.id.time, "field 'timeButton'", Button.class);
        target.dateButton = Utils.c(source, R.id.date, "field 'dateButton'", Button.class);
        target.imageView = Utils.c(source, R.id.image, "field 'imageView'", ImageView.class);
        target.messageStatusRadioGroup = Utils.c(source, R.id.messageStatusRadioGroup, "field 'messageStatusRadioGroup'", RadioGroup.class);
        target.emojiButton = Utils.c(source, R.id.emojiBtn, "field 'emojiButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes any later unbind throw IllegalStateException.
        TGSentMessageDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All six views are released so the dialog holds no references into the destroyed layout.
        target.messageEditText = null;
        target.timeButton = null;
        target.dateButton = null;
        target.imageView = null;
        target.messageStatusRadioGroup = null;
        target.emojiButton = null;
    }
}
