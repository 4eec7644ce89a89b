/*
 * Represents a Telegram message with styled text, a date, an optional image, a delivery status, a
 * kind and a received flag. New messages start as TEXT, READ and not received. setImage is the
 * only setter that changes the kind, switching between IMAGE and TEXT. Parceling stores the text
 * as HTML, the enums by ordinal and the image as a Parcelable, and subclasses append to the same
 * stream.
 */
package com.zennolor.yazzy.model.tg;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Date;

/**
 * Un messaggio Telegram.
 */
public class TGMessage implements Parcelable {
    private Spanned text;
    private Date date;
    private Bitmap image;
    private DeliveryStatus deliveryStatus;
    private Kind kind;
    /**
     * Starts false; outside the parcel constructor only setReceived changes it.
     */
    private boolean received = false;

    public TGMessage(Spanned text, Date date) {
        if (text != null) {
            this.text = text;
        } else {
            // Null text becomes an empty SpannedString, so getText and Html.toHtml in
            // writeToParcel always get a value from this path.
            this.text = new SpannedString("");
        }
        this.date = date;
        kind = Kind.TEXT;
        // Defaults to READ; the three-argument constructor overwrites it afterwards.
        deliveryStatus = DeliveryStatus.READ;
    }

    public Date getDate() {
        return date;
    }

    public Bitmap getImage() {
        return image;
    }

    public Spanned getText() {
        return text;
    }

    public DeliveryStatus getDeliveryStatus() {
        return deliveryStatus;
    }

    public Kind getKind() {
        return kind;
    }

    public boolean isReceived() {
        return received;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setImage(Bitmap image) {
        this.image = image;
        // A non-null image makes the kind IMAGE and null makes it TEXT, so clearing the image of a
        // SOUND or OTHER message also turns it into TEXT.
        kind = image != null ? Kind.IMAGE : Kind.TEXT;
    }

    public void setText(Spanned text) {
        // Accepts null, unlike the constructor.
        this.text = text;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setDeliveryStatus(DeliveryStatus deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is HTML text, date, delivery status ordinal, kind ordinal, received as a
        // one-element array, then image. TGGroupsMessage appends its group id after these.
        dest.writeString(Html.toHtml(text));
        dest.writeSerializable(date);
        // Enums are stored by ordinal, so reordering constants in DeliveryStatus or Kind changes
        // how earlier parcels decode.
        dest.writeInt(deliveryStatus.ordinal());
        dest.writeInt(kind.ordinal());
        dest.writeBooleanArray(new boolean[]{received});
        // A null image is written as a null marker and read back as null.
        dest.writeParcelable(image, flags);
    }

    public TGMessage(Spanned text, Date date, DeliveryStatus status) {
        this(text, date);
        deliveryStatus = status;
    }

    public TGMessage(Parcel in) {
        text = Html.fromHtml(in.readString());
        date = (Date) in.readSerializable();
        deliveryStatus = DeliveryStatus.values()[in.readInt()];
        // An ordinal outside Kind.values() throws ArrayIndexOutOfBoundsException.
        kind = Kind.values()[in.readInt()];
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        received = booleans[0];
        // Passes Bitmap's class loader so the image can be rebuilt.
        image = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<TGMessage> CREATOR = new Creator<TGMessage>() {
        @Override
        public TGMessage createFromParcel(Parcel in) {
            return new TGMessage(in);
        }

        @Override
        public TGMessage[] newArray(int size) {
            return new TGMessage[size];
        }
    };

    public enum Kind {
        TEXT, IMAGE, SOUND, OTHER
    }

    public enum DeliveryStatus {
        WAITING, SENT, READ
    }
}
