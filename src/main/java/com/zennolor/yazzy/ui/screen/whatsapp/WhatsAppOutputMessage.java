/*
 * Outgoing text bubble with a delivery-status icon. initViews adds the message_status lookup after
 * the base views. setMessage writes the text and time, then maps the status to a drawable.
 * setFirst applies the outgoing background with 14dp right and 6dp bottom padding.
 */
package com.zennolor.yazzy.ui.screen.whatsapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.support.PermissionHelper;

public class WhatsAppOutputMessage extends WhatsAppMessageView {

    private ImageView statusIcon;

    public WhatsAppOutputMessage(Context context) {
        super(context);
    }

    public WhatsAppOutputMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsAppOutputMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // This lookup depends on super.initViews having already inflated wa_output_message.
        statusIcon = (ImageView) findViewById(R.id.message_status);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.wa_output_message, this);
    }

    @Override
    public void setMessage(WhatsAppMessage message) {
        super.setMessage(message);
        // This must follow super.setMessage, because updateStatusIcon reads the message field that
        // call assigns.
        updateStatusIcon();
    }

    @Override
    public void setFirst(boolean first) {
        // The flag is ignored and not stored, so first stays false for this view.
        RelativeLayout baloonLayout = (RelativeLayout) findViewById(R.id.baloon_layout);
        baloonLayout.setBackgroundResource(R.drawable.wa_ic_out_ext);
        baloonLayout.setPadding(0, 0, PermissionHelper.dpToPx(14, getContext()), PermissionHelper.dpToPx(6, getContext()));
    }

    private void updateStatusIcon() {
        // A null status makes the switch throw NullPointerException. Unlisted values leave the
        // last icon in place.
        switch (message.getStatus()) {
            case SENT:
                statusIcon.setImageResource(R.drawable.wa_ic_sent);
                break;
            case DELIVERD:
                statusIcon.setImageResource(R.drawable.wa_ic_received);
                break;
            case READ:
                statusIcon.setImageResource(R.drawable.wa_ic_read);
                break;
            case WAITING:
                statusIcon.setImageResource(R.drawable.wa_ic_waiting);
                break;
        }
    }


}
