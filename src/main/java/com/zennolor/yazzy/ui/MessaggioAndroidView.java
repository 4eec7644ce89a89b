/*
 * Builds one chat row for a MessaggioAndroid. Whether the message is from me picks the layout, and
 * the text comes from the message. The avatar slot shows the attachment image, shows a placeholder
 * chosen by platform, or is hidden. The row keeps the message for getMessaggio and may take a
 * click listener.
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
import com.zennolor.yazzy.conversazioni.MessaggioAndroid;

import java.io.File;

public class MessaggioAndroidView extends RelativeLayout {

    private MessaggioAndroid messaggio;

    public MessaggioAndroidView(Context context) {
        // Uses a sample message with placeholder text, a time, the ANDROID_SMS platform and the
        // flag set to true.
        this(context, new MessaggioAndroid(new SpannedString("Commento"), "12:35", Message.Platform.ANDROID_SMS, true), null, null);
    }

    public MessaggioAndroid getMessaggio() {
        return messaggio;
    }

    public MessaggioAndroidView(Context context, MessaggioAndroid messaggio, OnClickListener onClickListener, File attachment) {
        super(context);
        this.messaggio = messaggio;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {
            int layout;
            // Both layouts must hold the message, avatar and linearLayout views that the code
            // below looks up.
            if(messaggio.isFromMe()) {
                layout = R.layout.list_item_message_me;
            }else {
                layout = R.layout.list_item_message;
            }
            inflater.inflate(layout, this);

            TextView messaggioText = findViewById(R.id.message);
            messaggioText.setText(messaggio.getText());

            // There are three avatar cases: no attachment hides it and aligns the bubble to the
            // right; an existing file is shown from its Uri; a missing file falls back to a
            // placeholder.
            if(attachment == null) {
                View image = findViewById(R.id.avatar);
                image.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) findViewById(R.id.linearLayout).getLayoutParams();
                // addRule changes the existing layout params in place, so the change shows at the
                // next layout pass.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }else if(attachment.exists()) {
                ImageView image  = findViewById(R.id.avatar);
                image.setImageURI(Uri.fromFile(attachment));
            }else {
                if(messaggio != null && messaggio.getPlatform() != null) {
                    // Only FACEBOOK_MESSENGER and TG set a drawable; other platforms keep the
                    // avatar the layout defines.
                    switch (messaggio.getPlatform()) {
                    case FACEBOOK_MESSENGER:
                        ImageView image = findViewById(R.id.avatar);
                        image.setImageResource(R.drawable.avatar_def);
                        break;
                        case TG:
                        ImageView tgImage = findViewById(R.id.avatar);
                        tgImage.setImageResource(R.drawable.user_placeholder);
                        break;
                    }
                }else {
                    // A null platform gets the default avatar.
                    ImageView image = findViewById(R.id.avatar);
                    image.setImageResource(R.drawable.avatar_def);
                }
            }

            if (onClickListener != null) {
                this.setOnClickListener(onClickListener);
            }
        }
    }
}
