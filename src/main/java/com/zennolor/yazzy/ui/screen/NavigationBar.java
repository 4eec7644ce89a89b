package com.zennolor.yazzy.ui.screen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zennolor.yazzy.support.ScreenUtils;

import com.zennolor.yazzy.R;

/**
 * Black bar whose height matches the device's navigation bar.
 *
 */

public class NavigationBar extends LinearLayout {


    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p/>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @see #NavigationBar(Context, AttributeSet, int)
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied
     *                 (beyond what is included in the theme). This may either be an attribute
     *                 resource, whose value will be retrieved from the current theme, or an
     *                 explicit style resource.
     * @see #NavigationBar(Context, AttributeSet)
     */
    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Instantiates the receiver.
     */
    public NavigationBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Children from navigation_bar_bg are added to this view itself, laid out in a horizontal
        // row on a black background.
        inflate(context, R.layout.navigation_bar_bg, this);
        setBackgroundColor(Color.BLACK);

        setOrientation(HORIZONTAL);
    }

    /**
     * The measured height always comes from ScreenUtils.getNavigationBarHeight and ignores the
     * height spec and the layout params. WRAP_CONTENT set by Screen therefore still yields the
     * device bar height. The width stays as the superclass measured it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), ScreenUtils.getNavigationBarHeight(getContext()));


    }
}
