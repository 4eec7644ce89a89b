/*
 * Row for messages of kind OTHER: it inflates its own layout, applies no bubble styling, and shows
 * only the message text.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.tg.TGMessage;

public class TGOtherMessageView extends TGMessageView {
    public TGOtherMessageView(Context context) {
        super(context);
    }

    public TGOtherMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.tg_message_other, this);
    }

    @Override
    public void setLast(boolean last) {

    }

    @Override
    public void setMessage(TGMessage message) {
        if(message.getKind() != TGMessage.Kind.OTHER) {
            throw new IllegalArgumentException("Message type must be MessageType.OTHER");
        }
        this.messageView.setText(message.getText());
    }
}
