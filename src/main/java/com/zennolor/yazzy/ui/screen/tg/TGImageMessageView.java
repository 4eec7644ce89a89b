/*
 * Lays out a chat message that carries a bitmap. After the base class fills the text and date,
 * setMessage calls updateImageLayout for image-kind messages that have a bitmap. That method shows
 * the picture and picks one of two date styles: a white badge over the image when there is no
 * text, or the plain date below the text. dateCompact records which style is applied, so the
 * margin changes to dateLayout are made once per switch, and subclasses read it after setMessage
 * returns.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.support.PermissionHelper;

public abstract class TGImageMessageView extends TGMessageView {

    @BindView(R.id.image)
    protected ImageView imageView;
    @BindView(R.id.dateLayout)
    protected LinearLayout dateLayout;

    // set when the date is drawn over the image instead of below the text
    protected boolean dateCompact = false;
    // the date colour of the image bubble layouts
    private static final int DATE_COLOR = 0xFF8A9AA8;

    public TGImageMessageView(Context context) {
        super(context);
    }

    public TGImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

     /**
      * An image without text hides the text view and turns the date into a padded badge, 4 dp at
      * the sides and 2 dp top and bottom. An image with text shows the text view again and removes
      * the badge background.
      */
     protected void updateImageLayout() {
        imageView.setImageBitmap(message.getImage());
        imageView.setVisibility(VISIBLE);
        if(message == null || message.getText() == null || TextUtils.isEmpty(message.getText().toString()) ) {
            dateView.setTextColor(Color.WHITE);
            dateLayout.setBackgroundResource(R.drawable.tg_date_backg);
            int lrPad = PermissionHelper.dpToPx(4, getContext());
            int tbPad = PermissionHelper.dpToPx(2, getContext());
            dateLayout.setPadding(lrPad, tbPad, lrPad, tbPad);
            messageView.setVisibility(GONE);
            // The badge margins are added once, so showing another image keeps them.
            if (!dateCompact) {
                ((ViewGroup.MarginLayoutParams) dateLayout.getLayoutParams()).bottomMargin += PermissionHelper.dpToPx(2, getContext());
                ((ViewGroup.MarginLayoutParams) dateLayout.getLayoutParams()).rightMargin += PermissionHelper.dpToPx(3, getContext());
            }
            dateCompact = true;
        }else{
            // An image with text undoes the badge of an earlier image without text.
            if (dateCompact) {
                ((ViewGroup.MarginLayoutParams) dateLayout.getLayoutParams()).bottomMargin -= PermissionHelper.dpToPx(2, getContext());
                ((ViewGroup.MarginLayoutParams) dateLayout.getLayoutParams()).rightMargin -= PermissionHelper.dpToPx(3, getContext());
                dateView.setTextColor(DATE_COLOR);
                dateLayout.setPadding(0, 0, 0, 0);
            }
            dateCompact = false;
            dateLayout.setBackgroundDrawable(null);
            messageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setMessage(TGMessage message) {
        super.setMessage(message);
        // Only image messages that hold a bitmap change the layout; any other message keeps
        // whatever date style the last image left on this view.
        if(message.getKind() == TGMessage.Kind.IMAGE && message.getImage() != null) {
            updateImageLayout();
        }
    }
}
