/*
 * Binds TGMainScreen's list and watermark fields to views found in the given source, and wires the
 * watermark click to onWatermarkClick; unbind reverses all of it. Each lookup is required, so a
 * layout missing either id fails at construction instead of leaving a null field.
 */
package com.zennolor.yazzy.activities.tg.android.views;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class TGMainScreen_ViewBinding implements Unbinder {
  private TGMainScreen target;

  private View viewWatermark;

  public TGMainScreen_ViewBinding(final TGMainScreen target, View source) {
    this.target = target;

    View view;
    target.messagesView = Utils.findRequiredViewAsType(source, R.id.messages_list, "field 'messagesView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.watermark, "field 'watermarkView' and method 'onWatermarkClick'");
    target.watermarkView = Utils.castView(view, R.id.watermark, "field 'watermarkView'", WatermarkView.class);
    // Kept so that unbind can still detach the click listener after the target's fields are
    // cleared.
    viewWatermark = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps opens the remove-watermark
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWatermarkClick();
      }
    });
  }

  @Override
  public void unbind() {
    TGMainScreen target = this.target;
    // The first unbind nulls target, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagesView = null;
    target.watermarkView = null;

    viewWatermark.setOnClickListener(null);
    viewWatermark = null;
  }
}
