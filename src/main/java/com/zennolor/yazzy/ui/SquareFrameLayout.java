/*
 * A FrameLayout that measures its height under its width's constraint, so with an exact width it
 * is as tall as it is wide.
 */
package com.zennolor.yazzy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of exactly 300 px gives a height of 300 px, whatever heightMeasureSpec asked
        // for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
