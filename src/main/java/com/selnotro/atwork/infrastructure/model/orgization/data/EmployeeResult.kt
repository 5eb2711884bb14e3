/*
 * Wraps an Employee as a selectable node of the organisation tree and passes it between components
 * as a Parcel.
 */
package com.selnotro.atwork.infrastructure.model.orgization.data

import android.os.Parcel
import android.os.Parcelable
import com.selnotro.atwork.infrastructure.model.ContactModel
import com.selnotro.atwork.infrastructure.model.Employee

/** An employee in the organisation tree; its identifier is the user id. */
class EmployeeResult(private val employee: Employee) : ContactModel(employee.userId, employee.name) {

    fun toEmployee() = employee

    /**
     * Writes the employee's own Parcel form and then the selected flag; createFromParcel reads
     * them back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        employee.writeToParcel(dest, flags)
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<EmployeeResult> {
        @JvmStatic
        fun buildEmployee(employee: Employee) = EmployeeResult(employee)

        /**
         * Rebuilds the employee first, which consumes its fields from the Parcel, and only then
         * reads the flag.
         */
        override fun createFromParcel(source: Parcel) =
            EmployeeResult(Employee.createFromParcel(source)).apply { selected = source.readInt() == 1 }

        override fun newArray(size: Int) = arrayOfNulls<EmployeeResult>(size)
    }
}
