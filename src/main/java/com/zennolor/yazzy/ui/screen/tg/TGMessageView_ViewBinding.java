/*
 * Attaches a message row's three base views by id and detaches them again. The constructor looks
 * up each required view inside the given root and casts it to its type. unbind nulls the fields
 * and drops the target.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;

public class TGMessageView_ViewBinding implements Unbinder {
  private TGMessageView target;

  public TGMessageView_ViewBinding(TGMessageView target, View view) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(view, R.id.text, "field 'messageView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(view, com.zennolor.yazzy.R.id.date, "field 'dateView'", TextView.class);
    target.baloonLayout = Utils.findRequiredViewAsType(view, com.zennolor.yazzy.R.id.baloonLayout, "field 'baloonLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TGMessageView target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.dateView = null;
    target.baloonLayout = null;
  }
}
