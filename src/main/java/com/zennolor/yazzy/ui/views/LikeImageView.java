package com.zennolor.yazzy.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * A like (or retweet) button: a tap toggles it (selected = on), which swaps its image and tint.
 */
public class LikeImageView extends AppCompatImageView {

    private int[] resources;

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setSelected(!isSelected()));
    }

    /** Images (drawables) and tints (colour resources) for on and off. */
    public void setLikeResources(int activeDrawable, int inactiveDrawable, int activeColor, int inactiveColor) {
        resources = new int[]{activeDrawable, inactiveDrawable, activeColor, inactiveColor};
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (resources == null)
            return;
        setImageResource(resources[selected ? 0 : 1]);
        setColorFilter(ContextCompat.getColor(getContext(), resources[selected ? 2 : 3]));
    }
}
