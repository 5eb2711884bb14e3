/*
 * Maps an employee record from JSON through its serialized names and carries it between screens as
 * a ShowListItem.
 */
package com.selnotro.atwork.infrastructure.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** An employee of an organisation, as the server lists it, with the positions held there. */
class Employee(@SerializedName("user_id") val userId: String, @SerializedName("name") val name: String) : ShowListItem {

    @SerializedName("org_code")
    var orgCode: String? = null

    @SerializedName("positions")
    var positions: List<Position> = emptyList()

    /** A position: the department path (ids) and its names. */
    class Position(@SerializedName("path") val path: String?, @SerializedName("full_name_path") val fullNamePath: String?)

    override fun getId() = userId

    override fun getTitle() = name

    override fun describeContents() = 0

    /**
     * Only userId and name are written, so after a trip through a Parcel orgCode is null and
     * positions is empty.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Employee> {
        /**
         * Reads the two strings in the order writeToParcel wrote them; the !! throws if either is
         * null.
         */
        override fun createFromParcel(source: Parcel) = Employee(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Employee>(size)
    }
}
