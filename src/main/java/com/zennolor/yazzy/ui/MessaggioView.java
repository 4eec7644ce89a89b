/*
 * Builds one row for a Message in the shared list_item_message layout, fills in its text and
 * decides what the avatar slot shows. IPHONE_SMS rows hide the avatar. Other rows show the
 * attachment image if the file exists, or else the default avatar for the three listed platforms.
 * The message is kept for getMessaggio, and a click listener is set if one is given.
 */
package com.zennolor.yazzy.ui;

import android.content.Context;
import android.net.Uri;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.conversazioni.Message;

public class MessaggioView extends RelativeLayout {

    private Message message;

    public MessaggioView(Context context) {
        // Uses a sample message with placeholder text, name and time.
        this(context, new Message(new SpannedString("Commento"), "Nome", "12:35"), null);
    }

    public Message getMessaggio() {
        return message;
    }

    public MessaggioView(Context context, Message message, OnClickListener onClickListener) {
        super(context);
        this.message = message;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {
            inflater.inflate(R.layout.list_item_message, this);

            TextView messaggio = findViewById(R.id.message);
            messaggio.setText(message.getText());

            if(message.getPlatform() != Message.Platform.IPHONE_SMS) {
                // A null attachment and a file that does not exist are handled the same way.
                if(message.getAttachment() == null || !message.getAttachment().exists()) {
                    // FACEBOOK_MESSENGER, TG and ANDROID_SMS all get avatar_def; any other
                    // platform keeps the image the layout defines.
                    if(message.getPlatform() == Message.Platform.FACEBOOK_MESSENGER) {
                        ImageView image = findViewById(R.id.avatar);
                        image.setImageResource(R.drawable.avatar_def);
                    }else if(message.getPlatform() == Message.Platform.TG) {
                        ImageView image = findViewById(R.id.avatar);
                        image.setImageResource(R.drawable.avatar_def);
                    }else if(message.getPlatform() == Message.Platform.ANDROID_SMS) {
                        ImageView image = findViewById(R.id.avatar);
                        image.setImageResource(R.drawable.avatar_def);
                    }
                }else {
                    ImageView image  = findViewById(R.id.avatar);
                    image.setImageURI(Uri.fromFile(message.getAttachment()));
                }
            }else {
                View image = findViewById(R.id.avatar);
                image.setVisibility(GONE);
            }

            if (onClickListener != null) {
                this.setOnClickListener(onClickListener);
            }
        }
    }
}
