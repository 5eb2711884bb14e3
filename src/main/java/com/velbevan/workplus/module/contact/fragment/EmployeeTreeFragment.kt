package com.velbevan.workplus.module.contact.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.organization.requstModel.OrganizationViewRangeAction
import com.selnotro.atwork.infrastructure.model.ContactModel
import com.selnotro.atwork.infrastructure.model.orgization.data.OrganizationResult
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.velbevan.workplus.module.contact.adapter.EmployeeTreeAdapter
import com.velbevan.workplus.module.contact.vm.EmployeeTreeVM

/**
 * The organisation tree page of the contact picker: the current department's children page by
 * page, its path from the root (back goes up one level), select all, and a search of employees.
 */
class EmployeeTreeFragment : Fragment(R.layout.fragment_employee_tree) {

    private lateinit var vm: EmployeeTreeVM

    private lateinit var adapter: EmployeeTreeAdapter

    /** The ids of the departments from the root (whose id is the org code) to the one shown. */
    private val path = arrayListOf<String>()

    /** The loaded children of the department shown. */
    private val nodes = arrayListOf<ContactModel>()

    /** The search's hits while a key is typed. */
    private var searchResults: ArrayList<ContactModel>? = null

    private var range = OrganizationViewRangeAction()

    private val orgCode get() = PersonalShareInfo.getInstance().getCurrentOrg(requireContext())

    private val maxTip get() = getString(R.string.employee_tree_max_tip, MAX_SELECT)

    /** Reverts the check of a department whose employees were too many to select. */
    private val unselectReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val node = nodes.find { it.identifier == intent.getStringExtra("NODE_ID") } ?: return
            node.selected = false
            vm.removeSelectedContact(path.last(), node)
            adapter.setNewData(nodes)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[EmployeeTreeVM::class.java]
        adapter = EmployeeTreeAdapter { changeSelect(it) }
        val pathView = view.findViewById<TextView>(R.id.tv_employee_tree_path)
        val selectAll = view.findViewById<CheckBox>(R.id.cb_employee_tree_select_all)
        view.findViewById<ListView>(R.id.lv_employee_tree).apply {
            adapter = this@EmployeeTreeFragment.adapter
            setOnItemClickListener { _, _, position, _ ->
                val model = this@EmployeeTreeFragment.adapter.getItem(position)
                if (model is OrganizationResult) {
                    expand(model)
                } else {
                    model.selected = !model.selected
                    changeSelect(model)
                }
            }
        }

        vm.currentContactModels.observe(viewLifecycleOwner) { results ->
            results.forEach { nodes.addAll(it.contactModels) }
            if (searchResults == null) adapter.setNewData(nodes)
            pathView.text = path.joinToString(" / ") { vm.getNodeById(it)?.title ?: it }
        }
        vm.selectAllObserve.observe(viewLifecycleOwner) { selectAll.isChecked = it[path.last()] == true }
        vm.searchEmployeeResultList.observe(viewLifecycleOwner) { results ->
            searchResults?.let { adapter.setNewData(ArrayList<ContactModel>(results).also { searchResults = it }) }
        }

        view.findViewById<View>(R.id.btn_employee_tree_more).setOnClickListener {
            vm.queryUserOrgAndEmployeeCompat(orgCode, path.last(), PAGE_SIZE, range)
        }
        selectAll.setOnClickListener {
            vm.onSelectAll(requireActivity(), orgCode, nodes, path.last(), adapter, MAX_SELECT, maxTip)
            // The box follows the view model's flag, which changes only once the selection is made.
            selectAll.isChecked = vm.selectAllObserve.value?.get(path.last()) == true
        }
        view.findViewById<EditText>(R.id.et_employee_tree_search).doAfterTextChanged { text ->
            if (text.isNullOrBlank()) {
                searchResults = null
                adapter.setNewData(nodes)
            } else {
                searchResults = arrayListOf()
                vm.startSearchEmployee(orgCode, text.toString(), OrganizationViewRangeAction())
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (path.size > 1) {
                    path.removeAt(path.size - 1)
                    nodes.clear()
                    range = vm.onPathNodeChange(path.last()) ?: OrganizationViewRangeAction()
                } else {
                    requireActivity().finish()
                }
            }
        })
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(unselectReceiver, IntentFilter("ACTION_UNSELECT_ORG_NODE"))

        path.add(orgCode)
        vm.queryUserOrgAndEmployeeCompat(orgCode, orgCode, PAGE_SIZE, range)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(unselectReceiver)
        super.onDestroyView()
    }

    private fun expand(node: OrganizationResult) {
        path.add(node.identifier)
        nodes.clear()
        range = vm.checkNodeExpandExist(node)
            ?: OrganizationViewRangeAction().also { vm.queryUserOrgAndEmployeeCompat(orgCode, node.identifier, PAGE_SIZE, it) }
    }

    private fun changeSelect(model: ContactModel) {
        vm.changeSelectStatus(requireActivity(), orgCode, searchResults ?: nodes, path.last(), model, adapter, MAX_SELECT, maxTip)
    }

    companion object {
        private const val PAGE_SIZE = 20

        private const val MAX_SELECT = 500
    }
}
