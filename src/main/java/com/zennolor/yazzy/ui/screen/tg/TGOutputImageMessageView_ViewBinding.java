/*
 * Adds the status icon on top of the image-bubble binding. The constructor binds the inherited
 * views first, and unbind clears the icon before the inherited fields.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zennolor.yazzy.R;

public class TGOutputImageMessageView_ViewBinding extends TGImageMessageView_ViewBinding {
  private TGOutputImageMessageView target3;

  public TGOutputImageMessageView_ViewBinding(TGOutputImageMessageView target3, View view) {
    super(target3, view);
    this.target3 = target3;

    target3.statusView = Utils.findRequiredViewAsType(view, R.id.status, "field 'statusView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TGOutputImageMessageView target3 = this.target3;
    // Throws on a second unbind, before any field is touched.
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.statusView = null;

    super.unbind();
  }
}
