/*
 * Represents one message of a Conversation with its text, a Calendar date, a read flag and a type.
 * The constructor substitutes an empty SpannedString for null text. The type is TEXT unless a
 * parcel says otherwise. Parceling writes the text as HTML, then the date, the type ordinal and
 * the read flag, in that order.
 */
package com.zennolor.yazzy.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Calendar;

/**
 * Classe che rappresenta un messaggio in una {@link Conversation}.
 */
public class Message implements Parcelable {

    private Spanned text;
    private Calendar date;
    /**
     * Starts false; on a live object only setRead changes it.
     */
    private boolean read = false;
    private Type type;

    public Message(Spanned text, Calendar date) {
        if (text != null) {
            this.text = text;
        } else {
            this.text = new SpannedString("");
        }
        this.date = date;
        type = Type.TEXT;
    }

    public Calendar getDate() {
        return date;
    }

    public Spanned getText() {
        return text;
    }

    public Type getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setText(Spanned text) {
        // Accepts null, unlike the constructor, which substitutes empty text.
        this.text = text;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Html.toHtml(text));
        dest.writeSerializable(date);
        // Stored by ordinal, so reordering or inserting constants in Type changes what earlier
        // parcels decode to.
        dest.writeInt(type.ordinal());
        dest.writeBooleanArray(new boolean[]{read});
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
        text = Html.fromHtml(in.readString());
        date = (Calendar) in.readSerializable();
        // An ordinal outside Type.values() throws ArrayIndexOutOfBoundsException.
        type = Type.values()[in.readInt()];
        boolean[] booleans = new boolean[1];
        // Read into a one-element array to match the writer.
        in.readBooleanArray(booleans);
        read = booleans[0];
    }

    public enum Type {
        TEXT, OTHER
    }
}
