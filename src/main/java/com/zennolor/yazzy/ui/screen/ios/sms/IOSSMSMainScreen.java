/*
 * The body of the SMS screen: the conversation list, the watermark and the header font. All three
 * constructors call init, which inflates the layout, finds the list and watermark, and registers
 * the list for a context menu. It then binds the adapter and sets up the watermark's size and
 * click action. setupAdapter is protected and runs during construction, so an override runs before
 * the overriding subclass's own field initializers.
 */
package com.zennolor.yazzy.ui.screen.ios.sms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.ios_sms.iPhoneSMSScreenActivity;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.FormUtils;
import com.zennolor.yazzy.model.adapter.conversation.ConversationAdapter;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class IOSSMSMainScreen extends FrameLayout {

    protected ListView       listView;
    private   WatermarkView  watermarkView;
    protected AdsManager dataManager;

    public IOSSMSMainScreen(Context context) {
        super(context);
        init(context);
    }

    public IOSSMSMainScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IOSSMSMainScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.screen_iphonesms, this);

        this.listView = (ListView) this.findViewById(R.id.list_view_ios);

        // AdsManager singleton for this context, kept so the watermark click can pass it on.
        dataManager = AdsManager.getInstance(context);

        this.watermarkView = (WatermarkView) this.findViewById(R.id.watermark_view);
        // The cast fails when the view's context is not an Activity. The exception is swallowed,
        // so the list then has no context menu.
        try {
            ((Activity) this.getContext()).registerForContextMenu(this.listView);
        } catch (Exception e) {
        }

        setupAdapter(context);

        this.watermarkView.setTextSize(26f);
        this.watermarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the watermark opens the remove-watermark dialog with the AdsManager singleton.
                FormUtils.showRemoveWatermarkDialog(v, getContext(), dataManager);
            }
        });

        // The font is applied to the header title and input field only where the layout contains
        // them.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Roman.ttf");
        if (font != null) {
            TextView titleView = findViewById(R.id.sms_header_title);
            EditText searchField = findViewById(R.id.message_input_field);
            if (titleView != null)
                titleView.setTypeface(font);
            if (searchField != null)
                searchField.setTypeface(font);
        }
    }

    protected void setupAdapter(Context context){
        // One adapter is both handed to the static conversation through setChangeListener and
        // installed on the list.
        ConversationAdapter adapter = new ConversationAdapter(context, iPhoneSMSScreenActivity.conversation);
        iPhoneSMSScreenActivity.conversation.setChangeListener(adapter);
        this.listView.setAdapter(adapter);
    }


    public WatermarkView getWatermarkView() {
        return this.watermarkView;
    }

}
