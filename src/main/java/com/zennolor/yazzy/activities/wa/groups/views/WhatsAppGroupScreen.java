/*
 * Group variant of the WhatsApp screen view: createMainScreen returns a WhatsAppGroupMainScreen,
 * whose bindConversation uses a group adapter. It also builds its own toolbar and takes the
 * watermark from the main screen.
 */
package com.zennolor.yazzy.activities.wa.groups.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.activities.wa.android.views.WhatsAppMainScreen;
import com.zennolor.yazzy.activities.wa.android.views.WhatsAppScreen;
import com.zennolor.yazzy.activities.wa.android.views.WhatsAppToolbar;
import com.zennolor.yazzy.activities.wa.groups.WhatsAppGroupMainScreen;
import com.zennolor.yazzy.ui.screen.Theme;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class WhatsAppGroupScreen extends WhatsAppScreen {

    @Override
    protected WhatsAppMainScreen createMainScreen(Context context) {
        return createGroupMainScreen(context);
    }

    public WhatsAppGroupScreen(Context context) {
        super(context);
    }

    public WhatsAppGroupScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppGroupScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Kept separate from createMainScreen so a subclass can swap only the group main screen.
     */
    protected WhatsAppGroupMainScreen createGroupMainScreen(Context context) {
        return new WhatsAppGroupMainScreen(context);
    }

    @Override
    protected void addToolbar(Context context) {
        toolbar = new WhatsAppToolbar(context, false);
        this.addView(toolbar);
        // Width is set after addView because that call attaches default layout params; before it,
        // getLayoutParams would be null.
        toolbar.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        toolbar.setTheme(Theme.whatsAppTheme());
    }

    @Override
    public WatermarkView getWatermarkView() {
        // The watermark belongs to the main screen, not to this container.
        return mainScreen.getWatermarkView();
    }

}
