/*
 * Fills TGScreenFragment's screen field from the inflated layout and clears it again. The
 * constructor fails if R.id.screen is missing or is not a TGScreen, and unbind works once: a
 * second call throws IllegalStateException.
 */
package com.zennolor.yazzy.activities.tg.android;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.tg.android.views.TGScreen;

public class TGScreenFragment_ViewBinding implements Unbinder {
    private TGScreenFragment target;

    public TGScreenFragment_ViewBinding(TGScreenFragment target, View source) {
        this.target = target;
        target.screen = Utils.findRequiredViewAsType(source, R.id.screen, "field 'screen'", TGScreen.class);
    }

    @Override
    public void unbind() {
        TGScreenFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.screen = null;
    }
}
