/*
 * Models a department node that carries its loaded children and passes them between components,
 * nested, in a Parcel.
 */
package com.selnotro.atwork.infrastructure.model.orgization.data

import android.os.Parcel
import android.os.Parcelable
import com.selnotro.atwork.infrastructure.model.ContactModel

/**
 * A department of the organisation tree, with the children (departments and employees) loaded
 * with it; a department listed as another's child has none.
 */
class OrganizationResult(identifier: String, name: String, val contactModels: List<ContactModel> = emptyList()) :
    ContactModel(identifier, name) {

    /**
     * Recomputed on each read; for the children [department, employee A, employee B] it gives [A,
     * B].
     */
    val employeeResults: List<EmployeeResult> get() = contactModels.filterIsInstance<EmployeeResult>()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeString(name)
        dest.writeInt(if (selected) 1 else 0)
        // writeList stores each child together with its class, so departments and employees come
        // back as their own types.
        dest.writeList(contactModels)
    }

    companion object CREATOR : Parcelable.Creator<OrganizationResult> {
        override fun createFromParcel(source: Parcel): OrganizationResult {
            // The !! throws when the identifier or the name was written as null.
            val identifier = source.readString()!!
            val name = source.readString()!!
            val selected = source.readInt() == 1
            val children = ArrayList<ContactModel>()
            // The ContactModel class loader resolves the child classes named in the Parcel.
            source.readList(children, ContactModel::class.java.classLoader)
            return OrganizationResult(identifier, name, children).apply { this.selected = selected }
        }

        override fun newArray(size: Int) = arrayOfNulls<OrganizationResult>(size)
    }
}
