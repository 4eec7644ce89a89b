/*
 * Binds the status icon for the outgoing text row after the base binding has bound the text, date
 * and bubble. unbind clears the icon and then lets the base clear the rest.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zennolor.yazzy.R;

public class TGOutputMessageView_ViewBinding extends TGMessageView_ViewBinding {
  private TGOutputMessageView target4;

  public TGOutputMessageView_ViewBinding(TGOutputMessageView target4, View view) {
    super(target4, view);
    this.target4 = target4;

    target4.statusView = Utils.findRequiredViewAsType(view, R.id.status, "field 'statusView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TGOutputMessageView target4 = this.target4;
    // A repeated unbind fails here with an exception.
    if (target4 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;

    target4.statusView = null;

    super.unbind();
  }
}
