/*
 * Extends the base binding with the two image-bubble views. The constructor has super fill the
 * base fields first, then binds the image and the date container. unbind clears these two fields
 * before handing off to the base.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zennolor.yazzy.R;

public class TGImageMessageView_ViewBinding extends TGMessageView_ViewBinding {
  private TGImageMessageView target2;

  public TGImageMessageView_ViewBinding(TGImageMessageView target2, View view) {
    super(target2, view);
    this.target2 = target2;

    target2.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", ImageView.class);
    target2.dateLayout = Utils.findRequiredViewAsType(view, com.zennolor.yazzy.R.id.dateLayout, "field 'dateLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TGImageMessageView target2 = this.target2;
    // A second unbind throws here instead of clearing twice.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.imageView = null;
    target2.dateLayout = null;

    super.unbind();
  }
}
