/*
 * A parcelable item that carries no data: writeToParcel writes nothing and CREATOR reads nothing
 * back, so every item taken from a parcel is a new, empty instance.
 */
package com.mivorio.dev649829.app747623;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service sends with its state; InterstitialHelperBase keeps it.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, as the item writes no file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
