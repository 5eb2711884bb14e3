package com.selnotro.atwork.infrastructure.model

import android.os.Parcel
import android.os.Parcelable

/** An employee of an organisation, as the server lists it. */
class Employee(val userId: String, val name: String) : ShowListItem {

    override fun getId() = userId

    override fun getTitle() = name

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Employee> {
        override fun createFromParcel(source: Parcel) = Employee(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Employee>(size)
    }
}
