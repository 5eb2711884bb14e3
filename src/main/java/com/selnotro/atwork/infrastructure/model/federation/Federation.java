/*
 * Holds a federation as Gson reads it, together with its users and discussions, and passes it
 * between components as a Parcel. Only serialNo and showName are written to the Parcel, so a
 * Federation read back from one has both lists empty.
 */
package com.selnotro.atwork.infrastructure.model.federation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A partner organisation whose users and discussions the app lists, as the server gives it. */
public class Federation implements Parcelable {

    @SerializedName("serial_no")
    private String serialNo;

    @SerializedName("show_name")
    private String showName;

    /** The users of its contact list, and its discussions; kept apart in the local store. */
    @SerializedName("users")
    public List<FederationUser> users = new ArrayList<>();

    @SerializedName("discussions")
    public List<FederationDiscussion> discussions = new ArrayList<>();

    public Federation(String serialNo, String showName) {
        this.serialNo = serialNo;
        this.showName = showName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getShowName() {
        return showName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the serial number and then the show name; createFromParcel reads them back in
        // this order.
        dest.writeString(serialNo);
        dest.writeString(showName);
    }

    public static final Creator<Federation> CREATOR = new Creator<Federation>() {
        @Override
        public Federation createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first string read becomes serialNo
            // and the second becomes showName.
            return new Federation(source.readString(), source.readString());
        }

        @Override
        public Federation[] newArray(int size) {
            return new Federation[size];
        }
    };
}
