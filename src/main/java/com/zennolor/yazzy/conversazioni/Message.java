/*
 * Models a chat message between a sender and a recipient, with text stored without underline
 * spans, plus an optional attachment file and a platform. setText is the one path that strips
 * underlines: the constructor goes through it, while the parcel constructor rebuilds the text from
 * HTML directly. Equality and hashing use only text, sender and recipient. Parceling writes
 * sender, recipient and HTML text as one string array, then the attachment; platform is not
 * written.
 */
package com.zennolor.yazzy.conversazioni;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;

import java.io.File;

/**
 * Classe che rappresenta un {@link Message} in una chat.
 */
public class Message implements Parcelable {
    protected String recipient;
    protected String sender;
    protected Spanned text;
    protected Platform platform;
    protected File attachment;

    public Message(Spanned text, String sender, String recipient) {
        setText(text);
        this.sender = sender;
        this.recipient = recipient;
    }

    public File getAttachment() {
        return attachment;
    }

    public Spanned getText() {
        return text;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Rimuove le sottolineature dal testo.
     *
     * @param text lo spannabile
     */
    public void setText(Spanned text) {
        // Copies the characters and spans into a mutable SpannableString so spans can be removed
        // without touching the caller's object; text must be non-null because its length is read.
        SpannableString so = new SpannableString(text.subSequence(0, text.length()));
        UnderlineSpan u[] = so.getSpans(0, so.length(), UnderlineSpan.class);
        for (UnderlineSpan us : u) {
            so.removeSpan(us);
        }
        // Freezes the stripped copy into an immutable SpannedString.
        this.text = new SpannedString(so);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Message)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        Message m = (Message) o;
        // sender and recipient must be non-null here; attachment and platform play no part in
        // equality.
        return m.text.equals(text) && m.sender.equals(sender) && m.recipient.equals(recipient);
    }

    @Override
    public int hashCode() {
        // With hashes t, s and r for text, sender and recipient, the result is (t*17 + s)*17 + r;
        // it agrees with equals because both use the same three fields.
        return (text.hashCode() * 17 + sender.hashCode()) * 17 + recipient.hashCode();
    }

    @Override
    public String toString() {
        // Formats as recipient, sender: "text"; recipient r, sender s and text hi give r, s: "hi".
        return recipient + ", " + sender + ": \"" + text + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order sender, recipient, HTML text must match the indices read back in the
        // parcel constructor.
        dest.writeStringArray(new String[]{
                sender,
                recipient,
                Html.toHtml(text)
        });
        dest.writeSerializable(attachment);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public Message(Parcel in) {
        String[] data = new String[3];
        in.readStringArray(data);
        sender = data[0];
        recipient = data[1];
        // Restored from HTML without going through setText.
        text = Html.fromHtml(data[2]);
        // platform is not read, so it stays null after unparceling.
        attachment = (File) in.readSerializable();
    }

    /**
     * Possibili piattaforme dei messaggi.
     */
    public enum Platform {
        FACEBOOK_WEB,
        ANDROID_SMS,
        IPHONE_SMS,
        TG,
        FACEBOOK_MESSENGER,
        STATO_FACEBOOK,
        TWEET
    }
}
