/*
 * Carries a meeting's user and chosen contacts between Android components inside a Parcel.
 * writeToParcel and CREATOR must agree on the order: seven strings by position, then the list as
 * one serializable value. A new field therefore has to go into both at the same place.
 */
package com.selnotro.meet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.velbevan.workplus.api.w6s.UserSelectData

/**
 * Who starts or joins a meeting, with the people chosen for it and the discussion it is held for
 * (none for a meeting of single users).
 */
data class WpMeetUser(
    val userId: String? = null,
    val username: String? = null,
    val userAccount: String? = null,
    val userAvatar: String? = null,
    val userAvatarId: String? = null,
    val domainId: String? = null,
    val discussionId: String? = null,
    val userSelectDataList: List<UserSelectData>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(username)
        dest.writeString(userAccount)
        dest.writeString(userAvatar)
        dest.writeString(userAvatarId)
        dest.writeString(domainId)
        dest.writeString(discussionId)
        // An ArrayList copy is written because writeSerializable takes a Serializable, which the
        // List type does not promise; a null list stays null.
        dest.writeSerializable(userSelectDataList?.let { ArrayList(it) })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WpMeetUser> {
            // Reads back in exactly the order written above; the unchecked cast assumes the
            // serialized value is that ArrayList.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(source: Parcel) = WpMeetUser(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readSerializable() as ArrayList<UserSelectData>?
            )

            override fun newArray(size: Int) = arrayOfNulls<WpMeetUser>(size)
        }
    }
}
