/*
 * Gives federation users a shared identity, list display and Parcel handling. getId and getTitle
 * feed a ShowListItem list with the federation user id and the name. select sets a flag that Gson
 * skips but the Parcel keeps. Subclasses supply the Parcelable creator, and it calls
 * readFromParcel.
 */
package com.selnotro.atwork.infrastructure.model.federation;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.infrastructure.model.ShowListItem;

/** A user of a federation: its id there, the federation it belongs to and its name. */
public abstract class FederationBaseUser implements ShowListItem {

    @SerializedName("user_id")
    protected String federationUserId;

    @SerializedName("federation_id")
    protected String federationId;

    @SerializedName("name")
    protected String name;

    /**
     * This field is transient, so Gson neither reads nor writes it, and a freshly parsed user
     * starts unselected.
     */
    protected transient boolean selected;

    public String getFederationUserId() {
        return federationUserId;
    }

    public String getFederationId() {
        return federationId;
    }

    @Override
    public String getId() {
        return federationUserId;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean isSelect() {
        return selected;
    }

    @Override
    public void select(boolean select) {
        selected = select;
    }

    /** Two copies of one user (one handed in, one read again) are the same user. */
    @Override
    public boolean equals(Object o) {
        // Both ids must be set before a comparison; a user with the same user id in another
        // federation is not equal to this one.
        return o instanceof FederationBaseUser && federationUserId.equals(((FederationBaseUser) o).federationUserId)
                && federationId.equals(((FederationBaseUser) o).federationId);
    }

    @Override
    public int hashCode() {
        // Hashes only the user id, which equal users always share, so the hash agrees with equals.
        return federationUserId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(federationUserId);
        dest.writeString(federationId);
        dest.writeString(name);
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * Reads the four values in the order writeToParcel wrote them; selected is true only when the
     * stored int is 1.
     */
    protected void readFromParcel(Parcel source) {
        federationUserId = source.readString();
        federationId = source.readString();
        name = source.readString();
        selected = source.readInt() == 1;
    }
}
