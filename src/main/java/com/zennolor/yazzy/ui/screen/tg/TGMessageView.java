/*
 * Base row for a chat message. Each constructor inflates the subclass layout and then binds the
 * text, date and bubble views, so a subclass only chooses a layout and a bubble style. setMessage
 * stores the message and fills the shared text and time fields.
 */
package com.zennolor.yazzy.ui.screen.tg;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.model.tg.TGMessage;

public abstract class TGMessageView extends LinearLayout {

     protected TGMessage message;

     @BindView(R.id.text)
     TextView messageView;
     @BindView(R.id.date)
     TextView dateView;

     @BindView(R.id.baloonLayout)
     public RelativeLayout baloonLayout;

    public TGMessageView(Context context) {
        super(context);
        init(context);
    }

    public TGMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        // Inflation must come first, because binding looks up required views by id and fails if
        // they are not yet children of this view.
        inflateLayout(context);
        ButterKnife.bind(this);
    }

    protected abstract void inflateLayout(Context context);

    public void setMessage(TGMessage message) {
        this.message = message;
        if(message.getText() != null) {
            messageView.setText(message.getText().toString().trim());
        }
        // Shows only the time of day, abbreviated in the device's locale format.
        this.dateView.setText(DateUtils.formatDateTime(getContext(), message.getDate().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME));
    }

    public abstract void setLast(boolean last);
}
