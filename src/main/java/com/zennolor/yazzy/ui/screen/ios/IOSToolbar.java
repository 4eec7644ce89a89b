/*
 * Shows the title bar of the mock screen, inflated from a layout and coloured from the theme
 * during construction. Subclasses can replace the layout through inflateLayout, which must provide
 * a view with the title id and runs before subclass fields are initialized.
 */
package com.zennolor.yazzy.ui.screen.ios;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.yazzy.ui.screen.Theme;

import com.zennolor.yazzy.R;

public class IOSToolbar extends LinearLayout {

    /**
     * Colours are applied only in init, during construction, so calling setTheme afterward does
     * not repaint these views.
     */
    protected Theme theme = Theme.lightTheme();
    protected TextView titleView;
    protected String title;

    private void init(Context context) {

        setDrawingCacheEnabled(true);
        inflateLayout(context);
        titleView = findViewById(R.id.title);
        if (title != null)
            titleView.setText(title);

        if (theme != null) {
            setBackgroundColor(theme.getBackgroundColor());
            titleView.setTextColor(theme.getAccentColor());
        }

    }

    protected void inflateLayout(Context context) {
        inflate(context, R.layout.toolbar_ios, this);
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    /**
     * Stored for init and shown at once if the title view exists.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null)
            titleView.setText(title);
    }

    public IOSToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IOSToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IOSToolbar(Context context) {
        super(context);
        init(context);
    }

}
