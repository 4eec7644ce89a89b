/*
 * Base view for a single chat bubble. Each constructor calls initViews, which has the subclass
 * inflate its layout into this LinearLayout and then finds the text and date views. setMessage
 * stores the message for subclass use, writes the trimmed text and formats the timestamp as a time
 * of day.
 */
package com.zennolor.yazzy.ui.screen.whatsapp;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;

public abstract class WhatsAppMessageView extends LinearLayout {

    protected TextView textView;
    protected TextView dateView;
    protected boolean first;
    protected WhatsAppMessage message;

    public WhatsAppMessageView(Context context) {
        super(context);
        // Because initViews runs inside the super constructor, subclass overrides run before
        // subclass field initializers. Subclass view fields therefore carry no initializers that
        // would overwrite them.
        initViews(context);
    }

    public WhatsAppMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WhatsAppMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected void initViews(Context context) {
        inflateLayout(context);
        textView = (TextView) findViewById(R.id.text);
        dateView = (TextView) findViewById(R.id.date);
    }

    public void setMessage(WhatsAppMessage message) {
        this.message = message;
        // A null text leaves whatever the text view already shows.
        if (message.getText() != null) {
            textView.setText(message.getText().toString().trim());
        }
        // The timestamp must be non-null. Only the abbreviated time of day is shown, in the
        // device's locale format, with no date part.
        dateView.setText(DateUtils.formatDateTime(getContext(),
                message.getTimestamp().getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME));
    }

    protected abstract void inflateLayout(Context context);

    public abstract void setFirst(boolean first);
}
