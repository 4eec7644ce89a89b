/*
 * A list row holding one line of text. It inflates the shared message row layout, puts the text in
 * it, hides the avatar and may take a click listener. The text is kept so getMessaggio can return
 * it.
 */
package com.zennolor.yazzy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.yazzy.R;

public class ListItemSemplice extends RelativeLayout {

    private String text;

    public ListItemSemplice(Context context) {
        // Fills in placeholder text and sets no listener.
        this(context, "Message", null);
    }

    public String getMessaggio() {
        return text;
    }

    public ListItemSemplice(Context context, String text, OnClickListener onClickListener) {
        super(context);
        this.text = text;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, the view stays empty but still holds the text.
        if(inflater != null) {
            inflater.inflate(R.layout.list_item_message, this);

            TextView messaggio = findViewById(R.id.message);
            messaggio.setText(text);

            View image = findViewById(R.id.avatar);
            image.setVisibility(GONE);

            if (onClickListener != null) {
                this.setOnClickListener(onClickListener);
            }
        }
    }
}
