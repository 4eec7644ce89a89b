package com.zennolor.yazzy.conversazioni;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ConversazioneAndroid from the parcel written by its writeToParcel.
 */
class ConversazioneAndroidCreator implements Parcelable.Creator<ConversazioneAndroid> {

    @Override
    public ConversazioneAndroid createFromParcel(Parcel source) {
        return new ConversazioneAndroid(source);
    }

    @Override
    public ConversazioneAndroid[] newArray(int size) {
        return new ConversazioneAndroid[size];
    }
}
