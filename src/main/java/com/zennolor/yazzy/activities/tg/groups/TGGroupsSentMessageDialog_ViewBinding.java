/*
 * Binds and releases the view fields of TGGroupsSentMessageDialog for ButterKnife: the constructor
 * looks up each required view in the inflated source by id and type, and unbind clears them again.
 */
package com.zennolor.yazzy.activities.tg.groups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.google.android.material.textfield.TextInputLayout;

public class TGGroupsSentMessageDialog_ViewBinding implements Unbinder {
  private TGGroupsSentMessageDialog target;

  public TGGroupsSentMessageDialog_ViewBinding(TGGroupsSentMessageDialog target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the view is missing or of another
    // type.
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageEditText'", TextInputLayout.class);
    target.timeButton = Utils.findRequiredViewAsType(source, R.id.button_time, "field 'timeButton'", Button.class);
    target.dateButton = Utils.findRequiredViewAsType(source, R.id.button_date, "field 'dateButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.messageStatusRadioGroup = Utils.findRequiredViewAsType(source, R.id.message_status_radio_group, "field 'messageStatusRadioGroup'", RadioGroup.class);
    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emoji, "field 'emojiButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    TGGroupsSentMessageDialog target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog drop its references to the views once they are gone.
    target.messageEditText = null;
    target.timeButton = null;
    target.dateButton = null;
    target.imageView = null;
    target.messageStatusRadioGroup = null;
    target.emojiButton = null;
  }
}
