/*
 * A Parcelable that carries no data. Writing puts nothing into the parcel, and reading builds a
 * fresh empty instance, so only the type crosses a parcel boundary.
 */
package com.mivorio.dev811354.app924661;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

        public AudioItem createFromParcel(final Parcel source) {
            return new AudioItem();
        }

        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }

    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
    }

    /**
     * Private, so instances come only from CREATOR.
     */
    private AudioItem() {
    }
}
