/*
 * Maps a discussion from JSON. writeToParcel hands the whole object to JsonUtil and writes the one
 * string it returns. CREATOR reads that string back through JsonUtil, so a field survives the trip
 * only as far as JsonUtil writes and reads it. isYouChatBanned checks the login user's id against
 * the banned list.
 */
package com.selnotro.atwork.infrastructure.model.discussion;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionTemplate;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A discussion (group chat): its members, its notice and the template that carries its quick
 * entries and member tags. It
 * travels in a Parcel as its JSON.
 */
public class Discussion implements Parcelable {

    @SerializedName("id")
    public String mDiscussionId;

    @SerializedName("org_id")
    public String mOrgCode;

    @SerializedName("template")
    public DiscussionTemplate discussionTemplate;

    /** The members who may not speak in the discussion. */
    @SerializedName("banned_user_ids")
    public List<String> mBannedUserIds = new ArrayList<>();

    @SerializedName("notice")
    public String mNotice = "";

    /** When the notice was set (ms). */
    @SerializedName("notice_time")
    public long mNoticeTime;

    @SerializedName("members")
    public List<DiscussionMember> mMemberList = new ArrayList<>();

    public String getId() {
        return mDiscussionId;
    }

    /**
     * Returns mOrgCode, the value read from org_id.
     */
    public String getOrgCodeCompatible() {
        return mOrgCode;
    }

    public boolean isYouChatBanned(Context context) {
        // A null banned list means the user is not banned; otherwise the login user's id must be
        // in the list.
        return mBannedUserIds != null && mBannedUserIds.contains(LoginUserInfo.getInstance().getLoginUserId(context));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as one string, so its size in the Parcel grows with the member
        // list.
        dest.writeString(JsonUtil.toJson(this));
    }

    public static final Creator<Discussion> CREATOR = new Creator<Discussion>() {
        @Override
        public Discussion createFromParcel(Parcel source) {
            return JsonUtil.fromJson(source.readString(), Discussion.class);
        }

        @Override
        public Discussion[] newArray(int size) {
            return new Discussion[size];
        }
    };
}
