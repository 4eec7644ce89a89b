/*
 * Connects the edit dialog's four input layouts, its like check box and its avatar image to the
 * views of the inflated dialog layout, and clears them on unbind. The field liked is looked up by
 * the id like, and the field avatar by the id avatarIV.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.google.android.material.textfield.TextInputLayout;

public class DialogEditComment_ViewBinding implements Unbinder {
  private DialogEditComment target;

  public DialogEditComment_ViewBinding(DialogEditComment target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type with that id under source.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", TextInputLayout.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'inputText'", TextInputLayout.class);
    target.inputDate = Utils.findRequiredViewAsType(source, R.id.inputDate, "field 'inputDate'", TextInputLayout.class);
    target.inputLikes = Utils.findRequiredViewAsType(source, R.id.inputLikes, "field 'inputLikes'", TextInputLayout.class);
    target.liked = Utils.findRequiredViewAsType(source, R.id.like, "field 'liked'", AppCompatCheckBox.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatarIV, "field 'avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogEditComment target = this.target;
    // Clearing the target first makes a second unbind call throw here rather than null the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.inputText = null;
    target.inputDate = null;
    target.inputLikes = null;
    target.liked = null;
    target.avatar = null;
  }
}
