/*
 * A Parcelable wrapper for one picked image's URL, so it can be passed between components in a
 * Bundle.
 */
package com.selnotro.atwork.cordova.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked picture. */
public class MediaSelectedResponseJson implements Parcelable {

    public String imageURL;

    public MediaSelectedResponseJson(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one field written here is the one read back in createFromParcel; any added field
        // must be written and read in the same order.
        dest.writeString(imageURL);
    }

    public static final Creator<MediaSelectedResponseJson> CREATOR = new Creator<MediaSelectedResponseJson>() {
        @Override
        public MediaSelectedResponseJson createFromParcel(Parcel source) {
            return new MediaSelectedResponseJson(source.readString());
        }

        @Override
        public MediaSelectedResponseJson[] newArray(int size) {
            return new MediaSelectedResponseJson[size];
        }
    };
}
