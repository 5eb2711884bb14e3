/*
 * Feeds the picker's ListView from a private copy of the list. Row views are recycled, and the
 * name and check state are rebound on every call to getView. The fragment pushes new lists through
 * setNewData and hears check-box taps through the callback.
 */
package com.velbevan.workplus.module.contact.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.ContactModel

/**
 * The rows of the organisation tree picker: a check box and a name. A tap on the box hands the
 * row's item, its selected flag already flipped, to [onSelectChanged].
 */
class EmployeeTreeAdapter(private val onSelectChanged: (ContactModel) -> Unit) : BaseAdapter() {

    private var data: List<ContactModel> = emptyList()

    fun setNewData(data: List<ContactModel>) {
        // Copying the list means that later changes to the caller's list, such as the fragment
        // clearing its nodes, do not reach the rows until setNewData is called again.
        this.data = ArrayList(data)
        notifyDataSetChanged()
    }

    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_employee_tree, parent, false)
        val item = data[position]
        view.findViewById<TextView>(R.id.tv_employee_tree_name).text = item.title
        view.findViewById<CheckBox>(R.id.cb_employee_tree_select).apply {
            isChecked = item.selected
            // The listener is replaced on every bind; by the time it fires the box has already
            // toggled itself, so isChecked holds the new state.
            setOnClickListener {
                item.selected = isChecked
                onSelectChanged(item)
            }
        }
        return view
    }
}
