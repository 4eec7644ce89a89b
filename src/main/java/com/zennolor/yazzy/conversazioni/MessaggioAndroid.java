/*
 * Holds a chat message with its sender, its platform and whether it came from the local user,
 * keeping the text free of underline spans. Unlike the conversazioni Message it has no recipient
 * and keeps a mutable SpannableString. Equality uses text, sender and fromMe, while the hash uses
 * only text and sender, which still agrees with equals. Parceling writes sender and HTML text,
 * then fromMe in a one-element boolean array; platform is not written and comes back null.
 */
package com.zennolor.yazzy.conversazioni;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

/**
 * Classe che rappresenta un messaggio Android in una chat.
 */
public class MessaggioAndroid implements Parcelable {
    protected Spanned text;
    protected String sender;
    protected Message.Platform platform;
    protected boolean fromMe;

    public MessaggioAndroid(Spanned text, String sender, Message.Platform p, boolean me) {
        fromMe = me;
        this.sender = sender;
        platform = p;
        // Text is set after the other fields; it must be non-null since setText reads its length.
        setText(text);
    }

    /**
     * Stores the text without its underline spans, as the constructor does.
     */
    public void setText(Spanned text) {
        SpannableString so = new SpannableString(text.subSequence(0, text.length()));
        UnderlineSpan u[] = so.getSpans(0, so.length(), UnderlineSpan.class);
        for (UnderlineSpan us : u) {
            so.removeSpan(us);
        }
        // Kept as the mutable SpannableString, so the object returned by getText can still have
        // its spans changed.
        this.text = so;
    }

    public Spanned getText() {
        return text;
    }

    public Message.Platform getPlatform() {
        return platform;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessaggioAndroid)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        MessaggioAndroid m = (MessaggioAndroid) o;
        return m.text.equals(text) && m.sender.equals(sender) && m.fromMe == fromMe;
    }

    @Override
    public int hashCode() {
        // Two messages that differ only in fromMe are unequal but share a hash, which equals
        // permits.
        return text.hashCode() * 17 + sender.hashCode();
    }

    @Override
    public String toString() {
        // Sender s and text hi give s: "hi".
        return sender + ": \"" + text + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings in the order sender, HTML; the reader allocates exactly two slots to match.
        dest.writeStringArray(new String[]{
                sender,
                Html.toHtml(text)
        });
        // The flag goes in as an array because it is read back with readBooleanArray into a
        // one-element array.
        dest.writeBooleanArray(new boolean[]{fromMe});
    }

    public static final Creator<MessaggioAndroid> CREATOR = new Creator<MessaggioAndroid>() {
        @Override
        public MessaggioAndroid createFromParcel(Parcel in) {
            return new MessaggioAndroid(in);
        }

        @Override
        public MessaggioAndroid[] newArray(int size) {
            return new MessaggioAndroid[size];
        }
    };

    public MessaggioAndroid(Parcel in) {
        String[] data = new String[2];
        in.readStringArray(data);
        sender = data[0];
        // Rebuilt from HTML without passing through setText.
        text = Html.fromHtml(data[1]);
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        fromMe = booleans[0];
    }
}
