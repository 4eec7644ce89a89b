/*
 * Outgoing image bubble with a delivery status icon. setMessage runs the base image layout first
 * and sets the icon after it, because the icon tint depends on the date style that
 * updateImageLayout chooses.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.support.PermissionHelper;

public class TGOutputImageMessageView extends TGImageMessageView {

    @BindView(R.id.status)
    ImageView statusView;

    public TGOutputImageMessageView(Context context) {
        super(context);
    }

    public TGOutputImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateStatusIcon() {
        // WAITING shows a clock, SENT one check and READ two checks; any other status keeps the
        // icon already set on this view.
        switch (message.getDeliveryStatus()) {
            case WAITING:
                this.statusView.setImageResource(R.drawable.tg_clock);
                break;
            case SENT:
                this.statusView.setImageResource(R.drawable.tg_check);
                break;
            case READ:
                this.statusView.setImageResource(R.drawable.tg_checks);
                break;
            default: break;
        }
        // The white tint matches the date badge drawn over the image, while the plain date below
        // the text leaves the icon in its own colours. For a non-image message, dateCompact keeps
        // its previous value.
        if(dateCompact)
            this.statusView.setColorFilter(Color.WHITE);
        else
            this.statusView.clearColorFilter();
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.tg_message_output_image, this);
    }

    @Override
    public void setLast(boolean last) {
        this.baloonLayout.setBackgroundResource(R.drawable.tg_bubble_out_bg);
        this.baloonLayout.setPadding(0, 0, PermissionHelper.dpToPx(14, getContext()), PermissionHelper.dpToPx(6, getContext()));
    }

    @Override
    public void setMessage(TGMessage message) {
        super.setMessage(message);
        updateStatusIcon();
    }
}
