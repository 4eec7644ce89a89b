/*
 * Connects the dialog's annotated fields to widgets looked up by id in the inflated layout, and
 * clears them again on unbind. Each lookup is required, so a missing id or a widget of the wrong
 * type fails at bind time instead of leaving a null field.
 */
package com.zennolor.yazzy.activities.tg.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.google.android.material.textfield.TextInputLayout;

public class TGReceivedMessageDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, which is what marks the binding as used up.
   */
  private TGReceivedMessageDialog target;

  public TGReceivedMessageDialog_ViewBinding(TGReceivedMessageDialog target, View source) {
    this.target = target;

    // The description string names the field, so a failed lookup reports which one is missing.
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageEditText'", TextInputLayout.class);
    target.timeButton = Utils.findRequiredViewAsType(source, R.id.time_button, "field 'timeButton'", Button.class);
    target.dateButton = Utils.findRequiredViewAsType(source, R.id.date_button, "field 'dateButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.emojiButton = Utils.findRequiredViewAsType(source, R.id.emoji_button, "field 'emojiButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TGReceivedMessageDialog target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the dialog no longer points at widgets of a destroyed view.
    target.messageEditText = null;
    target.timeButton = null;
    target.dateButton = null;
    target.imageView = null;
    target.emojiButton = null;
  }
}
