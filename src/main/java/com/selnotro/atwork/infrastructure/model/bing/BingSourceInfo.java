/*
 * Parcels as nothing: writeToParcel writes no bytes and CREATOR reads none. Every instance rebuilt
 * from a Parcel is therefore a new, empty one.
 */
package com.selnotro.atwork.infrastructure.model.bing;

import android.os.Parcel;
import android.os.Parcelable;

/** Where a new Bing is started from; the Bing screens read nothing of it yet. */
public class BingSourceInfo implements Parcelable {

    public static final Creator<BingSourceInfo> CREATOR = new Creator<BingSourceInfo>() {
        @Override
        public BingSourceInfo createFromParcel(Parcel source) {
            // Reads nothing, matching writeToParcel, so the Parcel's position is left where it
            // was.
            return new BingSourceInfo();
        }

        @Override
        public BingSourceInfo[] newArray(int size) {
            return new BingSourceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
