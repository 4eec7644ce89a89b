/*
 * Looks up the six views of the received-message dialog in the source view and stores them in the
 * dialog's fields; unbind nulls them all. Each lookup is required and type-checked, and the quoted
 * field name appears in the exception text when a view is missing or has the wrong type.
 */
package com.zennolor.yazzy.activities.tg.groups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.google.android.material.textfield.TextInputLayout;

public class TGGroupsReceivedMessageDialog_ViewBinding implements Unbinder {
  private TGGroupsReceivedMessageDialog target;

  public TGGroupsReceivedMessageDialog_ViewBinding(TGGroupsReceivedMessageDialog target,
      View source) {
    this.target = target;

    // The username field must be a TextInputLayout here, and the dialog later casts its inner
    // EditText to AutoCompleteTextView.
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username_text_edit, "field 'usernameEditText'", TextInputLayout.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageEditText'", TextInputLayout.class);
    target.timeButton = Utils.findRequiredViewAsType(source, R.id.time_button, "field 'timeButton'", Button.class);
    target.dateButton = Utils.findRequiredViewAsType(source, R.id.date_button, "field 'dateButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emojiButton, "field 'emojiButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    TGGroupsReceivedMessageDialog target = this.target;
    // The first call nulls target, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEditText = null;
    target.messageEditText = null;
    target.timeButton = null;
    target.dateButton = null;
    target.imageView = null;
    target.emojiButton = null;
  }
}
