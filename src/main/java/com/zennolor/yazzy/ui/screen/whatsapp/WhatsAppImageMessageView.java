/*
 * Shows a picture inside a chat bubble, built on the text-and-date bubble base. Construction runs
 * initViews, which lets the base inflate the subclass layout and then finds the image and shade
 * views in it. setMessage fills the text and time first, then calls showImage only for an IMAGE
 * message that carries a bitmap. With no caption, the caption view is hidden, the time turns white
 * over a visible shade and the linearLayout margins grow. With a caption, the shade is hidden and
 * the caption shows.
 */
package com.zennolor.yazzy.ui.screen.whatsapp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.support.PermissionHelper;

/**
 * Subclasses supply the layout through inflateLayout and the balloon styling through setFirst. Any
 * layout they inflate needs the image, shade_layout and linearLayout ids, because showImage looks
 * all three up.
 */
public abstract class WhatsAppImageMessageView extends WhatsAppMessageView {

    protected ImageView image;
    protected View shadeLayout;

    public WhatsAppImageMessageView(Context context) {
        super(context);
    }

    public WhatsAppImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppImageMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // These lookups must follow super.initViews, because that call inflates the layout. Before
        // it, findViewById finds nothing.
        image = (ImageView) findViewById(R.id.image);
        shadeLayout = findViewById(R.id.shade_layout);
    }

    @Override
    public void setMessage(WhatsAppMessage message) {
        super.setMessage(message);
        // Messages of other types, or without a bitmap, leave the image and shade as the layout
        // declares them.
        if (message.getType() == WhatsAppMessage.MessageType.IMAGE &&
                message.getImage() != null) {
            showImage();
        }
    }

    protected void showImage() {
        image.setImageBitmap(message.getImage());
        image.setVisibility(View.VISIBLE);
        // A caption counts as missing only when it is null or an empty string. For example, a
        // caption of " " keeps the text branch, and the base shows it as an empty string after
        // trimming.
        if (message == null || message.getText() == null ||
                TextUtils.isEmpty(message.getText().toString())) {
            // No caption: the date is drawn over the shaded image
            // A shown shade means an earlier image already moved the date row.
            boolean shaded = shadeLayout.getVisibility() == View.VISIBLE;
            textView.setVisibility(View.GONE);
            dateView.setTextColor(Color.WHITE);
            shadeLayout.setVisibility(View.VISIBLE);
            // Adds 4dp to the bottom margin and 3dp to the right margin of linearLayout, once.
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
            if (!shaded) {
                ((RelativeLayout.LayoutParams) linearLayout.getLayoutParams()).bottomMargin += PermissionHelper.dpToPx(4, getContext());
                ((RelativeLayout.LayoutParams) linearLayout.getLayoutParams()).rightMargin += PermissionHelper.dpToPx(3, getContext());
            }
        } else {
            // The caption path changes only the visibility of the shade and the caption view.
            shadeLayout.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
