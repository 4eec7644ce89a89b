/*
 * Holds an ordered list of MessaggioAndroid objects that can be iterated over and passed through a
 * Parcel. Messages stay in the order they were added; find and remove rely on
 * MessaggioAndroid.equals, and the Parcel constructor refills the list in the order writeToParcel
 * wrote it.
 */
package com.zennolor.yazzy.conversazioni;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class ConversazioneAndroid implements Iterable<MessaggioAndroid>, Parcelable {
    /**
     * Rappresenta una singola conversazione. Può essere eseguita con il parcelable
     */
    protected ArrayList<MessaggioAndroid> messages = new ArrayList<>();

    public ConversazioneAndroid(){
    }

    public void add(MessaggioAndroid message){
        messages.add(message);
    }

    /**
     * Returns the stored element that equals out, not out itself; with duplicates the first match
     * wins, and null means no match.
     */
    public MessaggioAndroid find(MessaggioAndroid out){
        for (MessaggioAndroid m: this){
            if (m.equals(out)){
                return m;
            }
        }
        return null;
    }
    /**
     * Removes only the first element equal to message; nothing changes if there is none.
     */
    public void remove(MessaggioAndroid message){
        messages.remove(message);
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0 to size minus 1.
     */
    public MessaggioAndroid get(int i){
        return messages.get(i);
    }
    @Override
    public Iterator<MessaggioAndroid> iterator(){
        return messages.iterator();
    }

    public int size() {
        return messages.size();
    }

    public static final Parcelable.Creator<ConversazioneAndroid> CREATOR = new ConversazioneAndroidCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(messages);
    }
    public ConversazioneAndroid(Parcel source){
        // readList adds to the messages list that the field initializer already created, using
        // this class's class loader to rebuild the elements.
        source.readList(messages, ConversazioneAndroid.class.getClassLoader());
    }

}
