/*
 * Gives org-tree nodes an id, a title and a selected flag; concrete subclasses must still supply
 * writeToParcel.
 */
package com.selnotro.atwork.infrastructure.model

/** A node of the organisation tree (a department or an employee) that a picker can select. */
abstract class ContactModel(val identifier: String, val name: String) : ShowListItem {

    var selected = false

    override fun getId() = identifier

    override fun getTitle() = name

    override fun describeContents() = 0
}
