/*
 * Holds a Telegram group chat: messages sorted by date, a name and status, and a map that gives
 * each sender id a color drawn in turn from a fixed palette. A received message claims a color for
 * its sender the first time that sender is seen. colorForGroup returns the stored color, or for an
 * unknown key the next palette color without storing it. The palette position advances on every
 * draw and wraps, and it is parceled with the map so a restored conversation continues the same
 * sequence.
 */
package com.zennolor.yazzy.model.tg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TGGroupsConversation
        implements Parcelable, TGConversationApi<TGGroupsMessage> {

    /**
     * Static, so all instances share this list; every constructor reassigns it through init with
     * the same values.
     */
    private static List<Integer> colors;
    private ArrayList<TGGroupsMessage> messages;
    private String name;
    private String status;
    /**
     * Maps a group id to its palette color; entries are only added, and clear empties the map.
     */
    private HashMap<String, Integer> groupColors;
    /**
     * Next palette slot to hand out; clear does not reset it.
     */
    private int colorIndex = 0;
    private transient ChangeListener changeListener;
    private transient DetailsListener detailsListener;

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
        // The listener runs before the color map is emptied, so old colors are still present
        // during the callback.
        groupColors.clear();
    }

    private int nextColor() {
        int color = colors.get(colorIndex);
        // Wraps at the palette size: with ten colors and colorIndex 9, this returns the tenth
        // color and sets colorIndex to 0.
        colorIndex = (colorIndex + 1) % colors.size();
        return color;
    }

    private void notifyDetails() {
        if (detailsListener != null) {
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
    public int addMessage(TGGroupsMessage message) {
        // A sender gets its color the first time one of its received messages is added and keeps
        // it. Removing its messages does not release the color.
        if (message.isReceived() && !groupColors.containsKey(message.getGroupId())) {
            groupColors.put(message.getGroupId(), nextColor());
        }
        int i = messages.size();
        // Same backward walk as TGConversation: the new message goes after strictly earlier dates
        // and ahead of equal ones, and an empty list gives 0.
        while (i > 0 && !messages.get(i - 1).getDate().before(message.getDate())) {
            i--;
        }
        messages.add(i, message);
        notifyChanged();
        return i;
    }

    public int colorForGroup(String groupTitle) {
        if (groupColors.containsKey(groupTitle)) {
            return groupColors.get(groupTitle);
        } else {
            // An unknown key still uses up a palette slot, so repeated calls for the same unknown
            // key return different colors.
            return nextColor();
        }
    }

    public ArrayList<String> getGroupNames() {
        // Returns a new list of the keys in HashMap iteration order, not first-seen order;
        // changing it does not touch the map.
        return new ArrayList<>(groupColors.keySet());
    }

    protected void init() {
        messages = new ArrayList<>();
        // Capacity 5 only presizes the map, which grows as more senders appear.
        groupColors = new HashMap<>(5);
        // Arrays.asList gives a fixed-size list, which nextColor only reads.
        colors = Arrays.asList(
                -38356,
                -5584304,
                -8351800,
                -16735973,
                -16748054,
                -1722593,
                -8494402,
                -5030610,
                -22919,
                -16728902
        );
    }

    @Override
    public TGGroupsMessage getMessage(int pos) {
        return messages.get(pos);
    }

    public void removeMessage(TGGroupsMessage m) {
        messages.remove(m);
        notifyChanged();
    }

    public int size() {
        return messages.size();
    }

    public void replaceMessage(TGGroupsMessage message) {
        removeMessage(message);
        // Re-adding can assign a color if the message is received and its id has no entry.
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
        // The write order messages, name, status, map, colorIndex must match the reads in the
        // parcel constructor.
        dest.writeMap(groupColors);
        dest.writeInt(colorIndex);
    }

    public TGGroupsConversation() {
        init();
    }

    private TGGroupsConversation(Parcel in) {
        init();

        messages = in.createTypedArrayList(TGGroupsMessage.CREATOR);
        name = in.readString();
        status = in.readString();
        // Entries go into the empty map that init just created.
        in.readMap(groupColors, Integer.class.getClassLoader());
        colorIndex = in.readInt();
    }

    public static final Creator<TGGroupsConversation> CREATOR = new Creator<TGGroupsConversation>() {
        @Override
        public TGGroupsConversation createFromParcel(Parcel in) {
            return new TGGroupsConversation(in);
        }

        @Override
        public TGGroupsConversation[] newArray(int size) {
            return new TGGroupsConversation[size];
        }
    };
}
