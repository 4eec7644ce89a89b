/*
 * Gives every visible RecyclerView item the same gap on all four sides; items that are GONE get
 * none.
 */
package com.zennolor.yazzy.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(Context context, int spacingDimenId) {
        // Turns the dimension resource into whole pixels once, when the decoration is built.
        this(context.getResources().getDimensionPixelSize(spacingDimenId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A hidden item, such as the ad card while ads are off, takes no room.
        if (view.getVisibility() == View.GONE)
            return;
        // Both neighbours add the spacing, so 8 px gives a 16 px gap between items and 8 px at the
        // edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
