/*
 * Holds a Telegram chat as a list of messages in ascending date order, plus a chat name and a
 * status. Changes to the list notify an optional change listener, and setting either name or
 * status sends both values to an optional details listener. addMessage sorts on insert, and
 * replaceMessage re-sorts a message by removing and re-adding it. A parcel carries messages, name
 * and status in that order; listeners are not written and must be set again after restoring.
 */
package com.zennolor.yazzy.model.tg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TGConversation
        implements Parcelable, TGConversationApi<TGMessage> {

    private ArrayList<TGMessage> messages;
    private String name;
    private String status;

    /**
     * Not part of the parcel, so a restored conversation starts with no listeners.
     */
    private transient ChangeListener changeListener;
    private transient DetailsListener detailsListener;

    @Override
    public TGMessage getMessage(int pos) {
        return messages.get(pos);
    }

    @Override
    public void setDetailsListener(DetailsListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    @Override
    public void removeMessageAt(int i) {
        messages.remove(i);
        notifyChanged();
    }

    @Override
    public void clear() {
        messages.clear();
        notifyChanged();
    }

    private void notifyDetails() {
        if (detailsListener != null) {
            // Both callbacks fire when either field changes, status first, so the listener also
            // receives the unchanged value, which may still be null.
            detailsListener.onStatusChanged(status);
            detailsListener.onNameChanged(name);
        }
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
        notifyDetails();
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    @Override
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        notifyDetails();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * @param message da inserire in modo ordinato
     * @return la posizione in cui è stato inserito il messaggio
     */
    public int addMessage(TGMessage message) {
        int i = messages.size();
        // Walks back while the previous date is not before the new one, so the message lands after
        // strictly earlier dates and before equal or later ones. With dates 2,4,6 and a new 4, the
        // 6 and the 4 are passed and the 2 stops the loop, so the message goes in at 1.
        while (i > 0 && !messages.get(i - 1).getDate().before(message.getDate())) {
            i--;
        }
        messages.add(i, message);
        notifyChanged();
        return i;
    }

    protected void init() {
        messages = new ArrayList<>();
    }

    public void removeMessage(TGMessage m) {
        // Removes the first element equal to m, which for TGMessage means the same instance; the
        // listener fires even when nothing was removed.
        messages.remove(m);
        notifyChanged();
    }

    public int size() {
        return messages.size();
    }

    public void replaceMessage(TGMessage message) {
        // Removing and then adding re-sorts a message whose date changed; the change listener runs
        // twice.
        removeMessage(message);
        addMessage(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(messages);
        dest.writeString(name);
        dest.writeString(status);
    }

    public TGConversation() {
        init();
    }

    private TGConversation(Parcel in) {
        // The list created here is replaced by the one read from the parcel.
        init();

        messages = in.createTypedArrayList(TGMessage.CREATOR);
        name = in.readString();
        status = in.readString();
    }

    public static final Creator<TGConversation> CREATOR = new Creator<TGConversation>() {
        @Override
        public TGConversation createFromParcel(Parcel in) {
            return new TGConversation(in);
        }

        @Override
        public TGConversation[] newArray(int size) {
            return new TGConversation[size];
        }
    };
}
