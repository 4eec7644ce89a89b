/*
 * A header bar with an avatar, a title area and a status line, built from the tg_header layout in
 * inflateLayout. The avatar is shared through ScreenBitmaps.ThemeBitmaps.avatar: inflateLayout
 * shows the cached bitmap or, without one, an oval crop of the default image, and setAvatarImage
 * updates both the view and the cache. An empty status hides its view.
 */
package com.zennolor.yazzy.activities.tg.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.Toolbar;
import com.theartofdev.edmodo.cropper.CropImage;

public class TGToolbar extends Toolbar {

    @BindView(R.id.avatar_image)
    ImageView avatarView;
    @BindView(R.id.status)
    TextView statusView;

    public TGToolbar(Context context) {
        super(context);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Returns titleView, which inflateLayout points at the R.id.title view.
     */
    public View getNameStatusLayout() {
        return titleView;
    }

    public String getStatus() {
        if (statusView != null)
            return statusView.getText().toString();
        else
            return null;
    }

    @Override
    protected void inflateLayout(Context context) {
        // Binding must follow inflation so that avatarView and statusView resolve inside
        // tg_header.
        inflate(context, R.layout.tg_header, this);
        ButterKnife.bind(this);

        Bitmap cachedAvatar = ScreenBitmaps.ThemeBitmaps.avatar;
        if (cachedAvatar != null) {
            this.avatarView.setImageBitmap(cachedAvatar);
        } else {
            this.avatarView
                    .setImageBitmap(CropImage.toOvalBitmap(BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.tg_default_image)));
        }
        this.titleView = this.findViewById(R.id.title);

    }

    /**
     * Shows the oval default again but leaves ThemeBitmaps.avatar unchanged, so toolbars created later
     * still show the cached avatar.
     */
    public void reset() {
        resetAvatar();
    }

    public void resetAvatar() {
        this.avatarView
                .setImageBitmap(CropImage.toOvalBitmap(BitmapFactory.decodeResource(
                        this.getResources(), R.drawable.tg_default_image)));
    }

    /**
     * Toolbars inflated later read this cached bitmap in inflateLayout.
     */
    public void setAvatarImage(Bitmap bm) {
        this.avatarView.setImageBitmap(bm);
        ScreenBitmaps.ThemeBitmaps.avatar = bm;
    }

    public void setAvatarOnClickListener(OnClickListener onClickListener) {
        this.avatarView.setOnClickListener(onClickListener);
    }

    /**
     * Null and "" both count as empty and collapse the view with GONE, so it takes no layout
     * space; any other text shows it.
     */
    public void setStatus(String status) {
        if (statusView != null)
            statusView.setText(status);
        if (TextUtils.isEmpty(status)) {
            statusView.setVisibility(GONE);
        } else {
            statusView.setVisibility(VISIBLE);
        }
    }

    public void setTitleOnClickListener(OnClickListener onClickListener) {
        // The listener goes on R.id.title_view, not on titleView from getNameStatusLayout, which
        // is R.id.title.
        this.findViewById(R.id.title_view).setOnClickListener(onClickListener);

    }
}
