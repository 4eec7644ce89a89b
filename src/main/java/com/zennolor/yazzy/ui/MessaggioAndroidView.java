package com.zennolor.yazzy.ui;

import android.content.Context;
import android.net.Uri;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.yazzy.conversazioni.Message;
import com.zennolor.yazzy.conversazioni.MessaggioAndroid;

import java.io.File;

public class MessaggioAndroidView extends RelativeLayout {

    private MessaggioAndroid messaggio;

    public MessaggioAndroidView(Context context) {
        // Placeholder message: sent by me, platform ANDROID_SMS, no listener and no attachment.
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
            // Messages from me use a different layout than received ones. Both layouts must
            // contain every id looked up below.
            if(messaggio.isFromMe()) {
                layout = 2131492949;
            }else {
                layout = 2131492948;
            }
            inflater.inflate(layout, this);

            TextView messaggioText = (TextView) findViewById(2131296539);
            messaggioText.setText(messaggio.getText());

            // With no attachment, the image is hidden and another view is aligned to the parent's
            // right edge.
            if(attachment == null) {
                View image = findViewById(2131296345);
                image.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) findViewById(2131296510).getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }else if(attachment.exists()) {
                ImageView image  = (ImageView) findViewById(2131296345);
                image.setImageURI(Uri.fromFile(attachment));
            }else {
                // Only the two listed platforms set an image; any other platform keeps the
                // layout's own image. A null platform gets the same resource as the first case.
                if(messaggio != null && messaggio.getPlatform() != null) {
                    switch (messaggio.getPlatform()) {
                    case FACEBOOK_MESSENGER:
                        ImageView image = (ImageView) findViewById(2131296345);
                        image.setImageResource(2131230835);
                        break;
                        case TG:
                        ImageView tgImage = (ImageView) findViewById(2131296345);
                        tgImage.setImageResource(2131231311);
                        break;
                    }
                }else {
                    ImageView image = (ImageView) findViewById(2131296345);
                    image.setImageResource(2131230835);
                }
            }

            if (onClickListener != null) {
                this.setOnClickListener(onClickListener);
            }
        }
    }
}
