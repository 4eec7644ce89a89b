/*
 * Keeps a list of messages in ascending date order. An optional change listener is told after each
 * mutation, and an optional name listener after each rename. insertSorted places a message by its
 * date, and replaceMessage re-sorts a message whose date changed by removing and reinserting it.
 * Only the message list and the name go into a parcel, so listeners must be set again on a
 * restored instance.
 */
package com.zennolor.yazzy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Una conversazione composta da {@link Message}.
 */
public class Conversation<M extends Message> implements Parcelable {

    /**
     * Stays sorted by date as long as additions go through insertSorted or replaceMessage.
     */
    private ArrayList<M> messages;
    private String name;

    /**
     * One listener of each kind; setting a new one replaces the previous one.
     */
    protected transient ChangeListener changeListener;
    private transient NameListener nameListener;

    public Conversation() {
        initMessages();
    }

    public void clear() {
        messages.clear();
        notifyChanged();
    }

    public M getMessage(int pos) {
        return messages.get(pos);
    }

    public String getName() {
        return name;
    }

    protected void initMessages() {
        messages = new ArrayList<>();
    }

    /**
     * @param message da inserire in modo ordinato
     * @return la posizione in cui è stato inserito il messaggio
     */
    public int insertSorted(M message) {
        int i = messages.size();
        // Walks back from the end past every message whose date is not before the new one. With
        // dates 1,3,3,5 and a new 3, the 5 and both 3s are skipped and the 1 stops the loop, so
        // the message goes in at position 1, ahead of the equal dates. An empty list gives 0.
        while (i > 0 && !messages.get(i - 1).getDate().before(message.getDate())) {
            i--;
        }
        messages.add(i, message);
        notifyChanged();
        return i;
    }

    public int size() {
        return messages.size();
    }

    public void removeMessage(M m) {
        // Removes by equals, which Message does not override, so only the same instance is
        // removed; a missing message leaves the list unchanged but still notifies.
        messages.remove(m);
        notifyChanged();
    }

    public void removeMessageAt(int i) {
        messages.remove(i);
        notifyChanged();
    }

    public void setName(String name) {
        this.name = name;
        notifyNameChanged();
    }

    private void notifyNameChanged() {
        if (nameListener != null) {
            nameListener.onNameChanged(name);
        }
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public void setNameListener(NameListener nameListener) {
        this.nameListener = nameListener;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * @param message to be replaced in the conversation
     * @return la posizione in cui è stato inserito il messaggio
     */
    public int replaceMessage(M message) {
        // Removing first lets the message move to the slot matching its current date. The listener
        // fires twice, once for each step, and a message that was absent is simply inserted.
        removeMessage(message);
        return insertSorted(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, list then name, must match the reads in the parcel constructor.
        dest.writeTypedList(messages);
        dest.writeString(name);
    }

    protected Conversation(Parcel in) {
        initMessages();
        // Elements are rebuilt with Message.CREATOR, and the resulting list replaces the one
        // initMessages created.
        messages = (ArrayList<M>) in.createTypedArrayList(Message.CREATOR);
        name = in.readString();
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public interface NameListener {
        void onNameChanged(String name);
    }

    public interface ChangeListener {
        void onChanged();
    }
}
