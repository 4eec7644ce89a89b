/*
 * A Telegram message that also carries the id of the group member it belongs to; getUsername and
 * setUsername read and write that same id. A null id passed to either constructor leaves the
 * message marked as not received. Parceling appends the id after the TGMessage fields.
 */
package com.zennolor.yazzy.model.tg;

import android.os.Parcel;
import android.text.Spanned;

import java.util.Date;

/**
 * Un messaggio in gruppo di Telegram.
 */
public class TGGroupsMessage extends TGMessage {

    private String groupId;

    public TGGroupsMessage(Spanned text, String groupId, Date date) {
        super(text, date);
        this.groupId = groupId;
        if (groupId == null) {
            setReceived(false);
        }
    }

    public TGGroupsMessage(Spanned text, String groupId, Date date, DeliveryStatus deliveryStatus) {
        super(text, date, deliveryStatus);
        this.groupId = groupId;
        if (groupId == null) {
            setReceived(false);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields, so the parcel constructor reads it after super(in).
        dest.writeString(groupId);
    }

    public TGGroupsMessage(Parcel in) {
        super(in);
        // Must stay the last read, mirroring the write order.
        groupId = in.readString();
    }

    public static final Creator<TGGroupsMessage> CREATOR = new Creator<TGGroupsMessage>() {
        @Override
        public TGGroupsMessage createFromParcel(Parcel in) {
            return new TGGroupsMessage(in);
        }

        @Override
        public TGGroupsMessage[] newArray(int size) {
            return new TGGroupsMessage[size];
        }
    };

    public String getUsername() {
        return groupId;
    }

    public void setUsername(String username) {
        // Writes the same field that getGroupId returns, which TGGroupsConversation uses as its
        // color key.
        groupId = username;
    }

    public void setGroupId(String groupId) {
        // non modifica il gruppo
    }
}
