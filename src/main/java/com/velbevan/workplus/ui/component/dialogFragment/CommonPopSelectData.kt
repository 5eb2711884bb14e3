/*
 * Parcelable holder for a list of option strings and the chosen one, so it can be written to and
 * rebuilt from a Parcel.
 */
package com.velbevan.workplus.ui.component.dialogFragment

import android.os.Parcel
import android.os.Parcelable

class CommonPopSelectData(
    val itemList: List<String> = ArrayList(),
    var itemSelect: String? = null): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(itemList)
        out.writeString(itemSelect)
    }

    companion object CREATOR : Parcelable.Creator<CommonPopSelectData> {
        override fun createFromParcel(parcel: Parcel): CommonPopSelectData {
            // Reads in the same order writeToParcel wrote: the list first, then the possibly null
            // selection.
            return CommonPopSelectData(parcel.createStringArrayList(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CommonPopSelectData?> {
            return arrayOfNulls(size)
        }
    }
}
