// Stand-in for materialshadowninepatch's MaterialShadowContainerView (not served): a plain FrameLayout, no shadow.
package com.h6ah4i.android.materialshadowninepatch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Hands attrs and styles only to FrameLayout, so the library's own shadow attributes in a layout
 * are ignored here.
 */
public class MaterialShadowContainerView extends FrameLayout {

    public MaterialShadowContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialShadowContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
