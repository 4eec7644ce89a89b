/*
 * Assigns TGToolbar's avatar and status fields from required, type-checked views in the source and
 * clears them on unbind. A missing id fails during binding.
 */
package com.zennolor.yazzy.activities.tg.android.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;

public class TGToolbar_ViewBinding implements Unbinder {
  private TGToolbar target;

  public TGToolbar_ViewBinding(TGToolbar target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarView'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", TextView.class);
  }

  @Override
  public void unbind() {
    TGToolbar target = this.target;
    // The first unbind nulls the target reference, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.statusView = null;
  }
}
