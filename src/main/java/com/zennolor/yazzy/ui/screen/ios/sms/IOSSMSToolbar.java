/*
 * SMS toolbar variant: it inflates its layout into itself, assigns the inherited titleView, and
 * applies one font to the back text and title. It also lets callers react to taps on the whole
 * title area.
 */
package com.zennolor.yazzy.ui.screen.ios.sms;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.yazzy.ui.screen.ios.IOSToolbar;

import com.zennolor.yazzy.R;

public class IOSSMSToolbar extends IOSToolbar {

    public IOSSMSToolbar(Context context) {
        super(context);
    }

    public IOSSMSToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IOSSMSToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout(Context context) {
        LinearLayout.inflate(context, com.zennolor.yazzy.R.layout.toolbar_iphonesms, this);

        // The inherited titleView gets its view here, after inflation.
        titleView = (TextView) this.findViewById(R.id.title);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Roman.ttf");
        if (font != null) {
            ((TextView) findViewById(com.zennolor.yazzy.R.id.backText)).setTypeface(font);
            titleView.setTypeface(font);
        }
    }

    /**
     * Returns the title TextView itself.
     */
    public View getNameStatusLayout() {
        return titleView;
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        // The listener goes on the titleStatusLayout container, so a tap anywhere in it counts,
        // not only on the title text.
        this.findViewById(R.id.titleStatusLayout).setOnClickListener(listener);
    }
}
