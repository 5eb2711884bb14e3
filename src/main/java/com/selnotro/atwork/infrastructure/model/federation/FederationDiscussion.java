/*
 * Represents a federation discussion in a selectable list; Gson reads it from JSON and it travels
 * between components as a Parcel. Its identity is the discussion id alone, which serves as the
 * list id, the equality key and the hash. The selection flag is transient for Gson, but it travels
 * in the Parcel after the two ids and the title.
 */
package com.selnotro.atwork.infrastructure.model.federation;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.infrastructure.model.ShowListItem;

/** A discussion (group chat) of a federation. */
public class FederationDiscussion implements ShowListItem {

    @SerializedName("discussion_id")
    private String discussionId;

    @SerializedName("federation_id")
    private String federationId;

    @SerializedName("title")
    private String title;

    /**
     * Gson skips this transient flag, so a parsed discussion starts unselected until select is
     * called.
     */
    private transient boolean selected;

    public FederationDiscussion(String discussionId, String federationId, String title) {
        this.discussionId = discussionId;
        this.federationId = federationId;
        this.title = title;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public String getFederationId() {
        return federationId;
    }

    @Override
    public String getId() {
        return discussionId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSelect() {
        return selected;
    }

    @Override
    public void select(boolean select) {
        selected = select;
    }

    /** Two copies of one discussion are the same discussion. */
    @Override
    public boolean equals(Object o) {
        // Compares only discussionId, which must be set, so two copies with the same discussion id
        // are equal even when their federation ids differ.
        return o instanceof FederationDiscussion && discussionId.equals(((FederationDiscussion) o).discussionId);
    }

    @Override
    public int hashCode() {
        return discussionId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order is discussion id, federation id, title, then the flag as 1 or 0, and
        // CREATOR reads the values back in exactly this order.
        dest.writeString(discussionId);
        dest.writeString(federationId);
        dest.writeString(title);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<FederationDiscussion> CREATOR = new Creator<FederationDiscussion>() {
        @Override
        public FederationDiscussion createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, so the three reads follow the written
            // order; the flag is read last and set after construction.
            FederationDiscussion discussion = new FederationDiscussion(source.readString(), source.readString(), source.readString());
            discussion.selected = source.readInt() == 1;
            return discussion;
        }

        @Override
        public FederationDiscussion[] newArray(int size) {
            return new FederationDiscussion[size];
        }
    };
}
