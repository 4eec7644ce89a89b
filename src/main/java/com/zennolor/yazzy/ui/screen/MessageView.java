/*
 * Base view for a single message: each subclass inflates its own layout, which must hold a
 * TextView with id text, and setMessage shows the message's text trimmed.
 */
package com.zennolor.yazzy.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.yazzy.model.Message;

import com.zennolor.yazzy.R;

public abstract class MessageView extends LinearLayout {

    protected TextView textView;

    protected Message message;

    public MessageView(Context context) {
        super(context);
        initViews(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }


    /**
     * Runs from the constructors, so inflateContent executes before a subclass's own field
     * initializers have run.
     */
    protected void initViews(Context context) {
        inflateContent(context);
        textView = (TextView) findViewById(R.id.text);
    }

    protected abstract void inflateContent(Context context);

    public void setMessage(Message message) {

        this.message = message;
        // A message with null text leaves the previous text on screen.
        if(message.getText() != null) {

            textView.setText(message.getText().toString().trim());
        }
    }

    public abstract void setFirst(boolean firstMessage);
}
