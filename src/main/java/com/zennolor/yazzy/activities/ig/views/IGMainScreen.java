/*
 * Draws the Instagram post on a white frame, built from the ig_main_screen layout, with an avatar,
 * name, place, photo, likes and description. Each constructor calls initViews, which finds the
 * child views, sets the placeholder avatar and wires the watermark click. The profile fragment
 * reads the text through the getters to prefill its dialogs and writes changes back through the
 * setters. setAvatarImage and setPhoto also store their bitmaps in ScreenBitmaps.PreviewBitmaps,
 * which InstagramActivity clears when it resets the images.
 */
package com.zennolor.yazzy.activities.ig.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.FormUtils;
import com.zennolor.yazzy.support.SpanFinder;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.views.WatermarkView;
import com.theartofdev.edmodo.cropper.CropImage;

public class IGMainScreen extends FrameLayout {
    protected ImageView photoView;
    protected ImageView avatarView;
    protected TextView nameView;
    protected TextView placeView;
    protected TextView descriptionView;
    protected TextView likesView;
    protected ImageView likeButtonView;
    protected View fakeImage;
    protected LinearLayout containerLayout;
    protected AdsManager adsManager;

    public IGMainScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public IGMainScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IGMainScreen(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the view fields are filled before any setter or getter can
     * run.
     */
    private void initViews(Context context) {
        FrameLayout.inflate(context, R.layout.ig_main_screen, this);
        this.setBackgroundColor(Color.WHITE);

        photoView = findViewById(R.id.photo);
        containerLayout = findViewById(R.id.container_layout);
        adsManager = AdsManager.getInstance(context);

        avatarView = findViewById(R.id.avatar_image);
        nameView = findViewById(R.id.screen_name_text);
        placeView = findViewById(R.id.place_text);
        descriptionView = findViewById(R.id.description_text);
        likesView = findViewById(R.id.likes_text);
        likeButtonView = findViewById(R.id.like_button);
        // The comment button is kept as fakeImage and is used as a tutorial target for the photo.
        fakeImage = findViewById(R.id.comment_button);

        // Only the avatar gets a placeholder here; the photo shows whatever the layout gives it
        // until setDefaultPhoto is called.
        setDefaultAvatar();

        findViewById(R.id.watermark_text_ig_module).setOnClickListener(view ->
                FormUtils.showRemoveWatermarkDialog(view, getContext(), adsManager));
    }

    public void setDefaultAvatar() {
        // The placeholder is rounded in the same way as a cropped avatar, but it is not stored as
        // the preview thumbnail.
        Bitmap emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_placeholder);
        Bitmap roundBitmap = CropImage.toOvalBitmap(emptyBitmap);
        avatarView.setImageBitmap(roundBitmap);
    }

    public void setDefaultPhoto() {
        Bitmap emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ig_default_photo);
        photoView.setImageBitmap(emptyBitmap);
    }

    public void setFormattedDescription(Spannable description) {
        // The styling is done on a new SpannableString, so removing and adding spans here does not
        // change the caller's text.
        Spannable formattedDescription = new SpannableString(description.subSequence(0, description.length()));

        UnderlineSpan[] us = formattedDescription.getSpans(0, formattedDescription.length(), UnderlineSpan.class);
        for (UnderlineSpan span : us) {
            formattedDescription.removeSpan(span);
        }

        // colour every range found by SpanFinder, searching on after the end of the previous one
        int startIndexOfLink = 0;
        SpanFinder hashtagRange;
        // The span's end index is exclusive, and the next search starts one past it. For example,
        // a range from 4 to 9 colours indices 4 to 8, and the search resumes at 10. The loop stops
        // at the end of the text or when findNext returns null.
        while (startIndexOfLink < formattedDescription.length() && (hashtagRange = SpanFinder.findNext(startIndexOfLink, formattedDescription.toString())) != null) {
            startIndexOfLink = hashtagRange.getEnd() + 1;
            // The colour is a fixed hex value, parsed again for each range.
            ForegroundColorSpan cs = new ForegroundColorSpan(Color.parseColor("#003568"));
            formattedDescription.setSpan(cs, hashtagRange.getStart(), hashtagRange.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The view receives an immutable SpannedString, so later edits to formattedDescription
        // cannot reach it.
        descriptionView.setText(new SpannedString(formattedDescription));
    }

    public void setLikes(String likesDetail) {
        likesView.setText(likesDetail);
    }

    public void setNameAndPlace(String name, String place) {
        nameView.setText(name);
        placeView.setText(place);
        // GONE removes the place line's space from the layout, so the name stands alone.
        // TextUtils.isEmpty also treats a null place as empty.
        if (TextUtils.isEmpty(place)) {
            placeView.setVisibility(GONE);
        } else {
            placeView.setVisibility(VISIBLE);
        }
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Returns plain text without the colour spans; the colours are applied again when the dialog
     * saves through setFormattedDescription.
     */
    public String getDescription() {
        return descriptionView.getText().toString();
    }

    public View getFakeImage() { return fakeImage; }

    public View getLikeButtonView() {
        return likeButtonView;
    }

    public String getLikes() {
        return likesView.getText().toString();
    }

    public View getLikesView() {
        return likesView;
    }

    public View getNameView() {
        return nameView;
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public String getPlace() {
        return placeView.getText().toString();
    }

    public String getUserName() {
        return nameView.getText().toString();
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    public WatermarkView getWatermarkView() {
        return findViewById(R.id.watermark_text_ig_module);
    }

    public void setAvatarImage(Bitmap roundAvatar) {
        avatarView.setImageBitmap(roundAvatar);
        // The rounded avatar also becomes the preview thumbnail.
        ScreenBitmaps.PreviewBitmaps.thumbnail = roundAvatar;
    }

    public void setAvatarOnClickListener(OnClickListener onClickListener) {
        avatarView.setOnClickListener(onClickListener);
    }

    public void setDescriptionOnClickListener(OnClickListener onClickListener) {
        // The listener is set on the container rather than the text view, so a tap anywhere in
        // that area opens the editor.
        findViewById(R.id.description_container).setOnClickListener(onClickListener);
    }

    public void setPhoto(Bitmap photoBitmap) {
        photoView.setImageBitmap(photoBitmap);
        // The photo also becomes the full-size preview image.
        ScreenBitmaps.PreviewBitmaps.fullImage = photoBitmap;
    }

    public void setPhotoOnClickListener(OnClickListener onClickListener) {
        photoView.setOnClickListener(onClickListener);
    }

    public void setTitleOnClickListener(OnClickListener onClickListener) {
        findViewById(R.id.text_container).setOnClickListener(onClickListener);
    }
}
