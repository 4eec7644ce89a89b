/*
 * Builds the main body of the status mock. All three constructors share init, which inflates the
 * layout into this frame, binds the annotated fields through ButterKnife and sets the default
 * content. The fragment then edits the public views directly, while tapping the watermark opens a
 * remove-watermark dialog that uses the AdsManager instance.
 */
package com.zennolor.yazzy.activities.fbstatus.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.FormUtils;
import com.zennolor.yazzy.ui.views.LikeTextView;
import com.zennolor.yazzy.ui.views.WatermarkView;
import com.theartofdev.edmodo.cropper.CropImage;

public class FBStatusMainScreen extends FrameLayout {

    /**
     * These fields are public so the fragment can set listeners and text on them; ButterKnife
     * fills them, so they are valid only after init.
     */
    @BindView(R.id.name)
    public TextView nameView;
    @BindView(R.id.post)
    public TextView postView;
    @BindView(R.id.date)
    public TextView dateView;
    @BindView(R.id.likes_static)
    public TextView likesStaticView;
    @BindView(R.id.likes_fake)
    public View likesFakeView;
    @BindView(R.id.input_comment)
    public TextView inputComment;
    @BindView(R.id.avatar)
    public ImageView avatarIM;
    @BindView(R.id.image)
    public ImageView imageView;
    @BindView(R.id.comments)
    public RecyclerView comments;
    @BindView(R.id.like_text_view)
    public LikeTextView likeButtonView;
    /**
     * This field is not private because the binding class assigns it from the same package.
     */
    @BindView(R.id.watermark_view) WatermarkView watermarkView;

    protected AdsManager adsManager;

    public FBStatusMainScreen(Context context) {
        super(context);
        init(context);
    }

    public FBStatusMainScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FBStatusMainScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.fb_status_main_screen, this);
        // Binding must follow inflate, since it looks up the ids among the children just added.
        ButterKnife.bind(this);

        // The same AdsManager goes to the remove-watermark dialog shown from the watermark.
        adsManager = AdsManager.getInstance(context);

        setBackgroundColor(Color.WHITE);
        // Shows the default avatar until the fragment supplies a cropped one.
        refreshAvatar();

        watermarkView.setOnClickListener(view -> FormUtils.showRemoveWatermarkDialog(view, getContext(), adsManager));

        likeButtonView.setLikeResources(R.drawable.ic_like_active, R.drawable.ic_like_inactive,
                R.color.fb_like_active, R.color.fb_like_inactive);

    }

    public void refreshAvatar(){
        // Decodes the bundled default avatar and clips it to an oval, like the cropped avatars.
        avatarIM.setImageBitmap(CropImage.toOvalBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.avatar_def)));
    }

    public WatermarkView getWatermarkView() {
        return watermarkView;
    }

    /**
     * Expects a bitmap the caller has already made oval; no shaping happens here.
     */
    public void setAvatarImage(Bitmap bitmap){
        avatarIM.setImageBitmap(bitmap);
    }
}
