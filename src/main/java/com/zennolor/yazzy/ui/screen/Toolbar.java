package com.zennolor.yazzy.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.materialshadowninepatch.MaterialShadowContainerView;

import com.zennolor.yazzy.R;

/**
 * Shadowed toolbar with a title and a button row from R.layout.toolbar, colored by an optional
 * Theme.
 */
@SuppressWarnings("ALL")
public class Toolbar extends MaterialShadowContainerView {


    protected String title;
    protected TextView titleView;
    protected LinearLayout container;

    protected Theme theme = null;

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        init(context);
    }

    private void init(Context context) {
        setDrawingCacheEnabled(true);

        inflateLayout(context);
        titleView = (TextView) findViewById(R.id.title);
        container = (LinearLayout) findViewById(R.id.buttons);

        if(title != null) {
            titleView.setText(title);
        }

        if(theme != null) {
            container.setBackgroundColor(theme.getBackgroundColor());
            titleView.setTextColor(theme.getAccentColor());

            requestLayout();
            invalidate();
        }
    }

    /**
     * Subclasses may inflate another layout here, but it must still provide the ids title and
     * buttons that init looks up.
     */
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.toolbar, this);
    }

    /**
     * Instantiates the receiver.
     */
    public Toolbar(Context context) {
        super(context, (AttributeSet) null, 0);
        init(context);
    }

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
     * @see #Toolbar(Context, AttributeSet, int)
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        init(context);
    }

    /**
     * theme must not be null, and titleView must already exist; only container is checked for
     * null. Layout and redraw are requested so the new colors show.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;

        if(container != null)
            container.setBackgroundColor(theme.getBackgroundColor());

        titleView.setTextColor(theme.getAccentColor());

        requestLayout();
        invalidate();
    }

    /**
     * The title is stored even when the view does not exist yet.
     */
    public void setTitle(String title) {
        this.title = title;
        if(titleView != null)
            titleView.setText(title);
    }
}
