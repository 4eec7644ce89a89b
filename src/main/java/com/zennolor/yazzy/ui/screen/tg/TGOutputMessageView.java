/*
 * Outgoing text bubble: it inflates the outgoing layout and styles the bubble. After the base
 * class fills the text and time, it sets a delivery status icon.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.support.PermissionHelper;

public class TGOutputMessageView extends TGMessageView {

    @BindView(R.id.status)
    ImageView statusView;

    public TGOutputMessageView(Context context) {
        super(context);
    }

    public TGOutputMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateStatusIcon() {
        // Maps WAITING to a clock, SENT to one check and READ to two checks. Other statuses leave
        // the icon set before, which stays untinted because this class never applies a colour
        // filter.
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
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.tg_message_output, this);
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
