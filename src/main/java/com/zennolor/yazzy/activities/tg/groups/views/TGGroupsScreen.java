package com.zennolor.yazzy.activities.tg.groups.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.activities.tg.android.views.TGScreen;

/**
 * The group chat screen, laid out as the Telegram chat screen.
 */
public class TGGroupsScreen extends TGScreen {
    public TGGroupsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TGGroupsScreen(Context context) {
        super(context);
    }
}
