package com.zennolor.yazzy.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A like control: a tap toggles it (selected = liked), which swaps its icon and text colour.
 */
public class LikeTextView extends AppCompatTextView {

    private int[] resources;

    public LikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setSelected(!isSelected()));
    }

    /** Icons (drawables) and text colours (colour resources) for liked and not liked. */
    public void setLikeResources(int activeDrawable, int inactiveDrawable, int activeColor, int inactiveColor) {
        resources = new int[]{activeDrawable, inactiveDrawable, activeColor, inactiveColor};
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (resources == null)
            return;
        setCompoundDrawablesWithIntrinsicBounds(resources[selected ? 0 : 1], 0, 0, 0);
        setTextColor(ContextCompat.getColor(getContext(), resources[selected ? 2 : 3]));
    }
}
