/*
 * Carries the picker's settings to UserSelectActivity and its pages as a Parcelable. writeToParcel
 * and the private Parcel constructor must keep the same field order, so a change to one must be
 * made in both.
 */
package com.selnotro.atwork.modules.group.module

import android.os.Parcel
import android.os.Parcelable
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.modules.group.activity.UserSelectActivity

/** How the contact picker is opened: its mode, how many it may pick, and in which federation. */
class UserSelectControlAction() : Parcelable {

    var selectMode: UserSelectActivity.SelectMode? = UserSelectActivity.SelectMode.SELECT

    var selectAction: UserSelectActivity.SelectAction? = UserSelectActivity.SelectAction.MULTI

    /**
     * Written and read as a Serializable inside the parcel.
     */
    var selectToHandleAction: SelectToHandleAction? = null

    /** The most contacts that may be picked; 1 is a single pick. */
    var max = Int.MAX_VALUE

    /** Shown when the most are picked and one more is tapped. */
    var maxTip = ""

    /**
     * Null opens the organisation tree; any value opens the federation's contacts.
     */
    var federationSerialNo: String? = null

    /** Contacts that are picked already and may not be dropped (e.g. a discussion's members). */
    var notAllowedSelectedContacts: ArrayList<ShowListItem> = ArrayList()

    private constructor(parcel: Parcel) : this() {
        selectMode = parcel.readSerializable() as UserSelectActivity.SelectMode?
        selectAction = parcel.readSerializable() as UserSelectActivity.SelectAction?
        selectToHandleAction = parcel.readSerializable() as SelectToHandleAction?
        max = parcel.readInt()
        // A null string read back becomes "", which fits the field's non-null type.
        maxTip = parcel.readString().orEmpty()
        federationSerialNo = parcel.readString()
        // readList appends into the empty list made by the field initializer, using this class's
        // loader for the elements.
        parcel.readList(notAllowedSelectedContacts, javaClass.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(selectMode)
        dest.writeSerializable(selectAction)
        dest.writeSerializable(selectToHandleAction)
        dest.writeInt(max)
        dest.writeString(maxTip)
        dest.writeString(federationSerialNo)
        dest.writeList(notAllowedSelectedContacts)
    }

    override fun describeContents() = 0

    /**
     * The companion is named CREATOR so that Kotlin emits the static CREATOR field Android looks
     * up when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<UserSelectControlAction> {
        override fun createFromParcel(parcel: Parcel) = UserSelectControlAction(parcel)

        override fun newArray(size: Int) = arrayOfNulls<UserSelectControlAction>(size)
    }
}
