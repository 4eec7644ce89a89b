/*
 * A frame view that inflates the message-list layout, binds its list and watermark views, and
 * shows a conversation through an adapter chosen by the conversation's type. The background image
 * is shared through ScreenBitmaps.ThemeBitmaps.background. init reads it so that a new screen
 * reuses the last image, and setConversationBackgroundImage writes it back after applying it.
 * Clicking the watermark opens the remove-watermark dialog through FormUtils, using the AdsManager
 * fetched in init.
 */
package com.zennolor.yazzy.activities.tg.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.tg.MessagesAdapter;
import com.zennolor.yazzy.model.tg.TGConversation;
import com.zennolor.yazzy.model.tg.TGConversationApi;
import com.zennolor.yazzy.model.tg.TGGroupsConversation;
import com.zennolor.yazzy.model.tg.TGGroupsMessagesAdapter;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.FormUtils;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.views.WatermarkView;

public class TGMainScreen extends FrameLayout {

    @BindView(R.id.messages_list)
    public ListView messagesView;
    @BindView(R.id.watermark)
    WatermarkView watermarkView;
    protected AdsManager adsManager;

    public TGMainScreen(Context context) {
        super(context);
        this.init(context);
    }

    public TGMainScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * Both constructors run this. Inflation must come before ButterKnife.bind, because binding
     * looks up messages_list and watermark inside the inflated layout. registerForContextMenu
     * needs the bound messagesView.
     */
    private void init(Context context) {
        inflate(context, R.layout.tg_messages, this);
        ButterKnife.bind(this);
        adsManager = AdsManager.getInstance(context);
        try {
            ((Activity) getContext()).registerForContextMenu(this.messagesView);
        } catch (Exception e) {
            // the context is not always an Activity
        }
        // A null cached bitmap leaves the layout's own background in place.
        Bitmap thumbnail = ScreenBitmaps.ThemeBitmaps.background;
        if (thumbnail != null) {
            this.setConversationBackgroundImage(thumbnail);
        }
    }

    /**
     * Restores the default wallpaper on this view only. ThemeBitmaps.background keeps its bitmap,
     * so a TGMainScreen created afterwards still starts with the cached image.
     */
    public void reset() {
        resetBackground();
    }

    public void resetBackground() {
        this.findViewById(R.id.tg_background).setBackgroundResource(R.drawable.tg_default_wallpaper);
    }

    public void setConversation(TGConversationApi tgConversation) {
        // A group conversation gets the adapter that shows sender names.
        BaseAdapter adapter = tgConversation instanceof TGGroupsConversation
                ? new TGGroupsMessagesAdapter((TGGroupsConversation) tgConversation)
                : new MessagesAdapter((TGConversation) tgConversation);
        // The adapter is cast to ChangeListener so that the conversation notifies the same adapter
        // the list shows. Both adapter classes have to implement that interface, or this cast
        // throws ClassCastException.
        tgConversation.setChangeListener((TGConversationApi.ChangeListener) adapter);
        messagesView.setAdapter(adapter);
    }

    public WatermarkView getWatermarkView() {
        return watermarkView;
    }

    @OnClick(R.id.watermark)
    void onWatermarkClick() {
        FormUtils.showRemoveWatermarkDialog(watermarkView, getContext(), adsManager);
    }

    public void setConversationBackgroundImage(Bitmap background) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), background);

        // setBackground exists from API 16 (JELLY_BEAN); older versions only have
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.findViewById(R.id.tg_background).setBackground(bitmapDrawable);
        } else {
            this.findViewById(R.id.tg_background).setBackgroundDrawable(bitmapDrawable);
        }
        // Storing the bitmap lets the next TGMainScreen pick it up in init.
        ScreenBitmaps.ThemeBitmaps.background = background;
    }

}
