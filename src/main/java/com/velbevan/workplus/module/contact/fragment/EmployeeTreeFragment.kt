/*
 * Drives the tree page from EmployeeTreeVM. Pages are requested with
 * queryUserOrgAndEmployeeCompat, collected into nodes, and redrawn by observing the view model's
 * lists and its selection map. path works as a stack of department ids: expand pushes onto it,
 * back pops from it, and path.last() is the department that every query and selection call acts
 * on. While a search key is typed, searchResults replaces nodes in the list. A local broadcast
 * lets other code undo a department's check.
 */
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
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.model.orgization.data.EmployeeResult
import com.selnotro.atwork.infrastructure.model.orgization.data.OrganizationResult
import com.selnotro.atwork.infrastructure.model.user.SelectedContactList
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.group.activity.UserSelectActivity
import com.selnotro.atwork.modules.group.module.UserSelectControlAction
import com.velbevan.workplus.module.contact.adapter.EmployeeTreeAdapter
import com.velbevan.workplus.module.contact.vm.EmployeeTreeVM
import com.velbevan.workplus.ui.component.AtworkToast

/**
 * The organisation tree page of the contact picker: the current department's children page by
 * page, its path from the root (back goes up one level), select all, and a search of employees.
 * It starts with the contacts in [SelectedContactList] picked, and keeps to the max of the
 * [UserSelectControlAction] in its arguments.
 */
class EmployeeTreeFragment : Fragment(R.layout.fragment_employee_tree) {

    /**
     * Set first thing in onViewCreated and scoped to the fragment, so it outlives re-creation of
     * the view and keeps the selection across it.
     */
    private lateinit var vm: EmployeeTreeVM

    private lateinit var adapter: EmployeeTreeAdapter

    /** The ids of the departments from the root (whose id is the org code) to the one shown. */
    private val path = arrayListOf<String>()

    /** The loaded children of the department shown. */
    private val nodes = arrayListOf<ContactModel>()

    /** The search's hits while a key is typed. */
    private var searchResults: ArrayList<ContactModel>? = null

    /**
     * The paging cursor for the department shown; the repository query of the same name moves its
     * skip past each page loaded, and expand and back replace it.
     */
    private var range = OrganizationViewRangeAction()

    /**
     * Computed on every read rather than cached; with no argument it calls requireContext, so it
     * must be read only while the fragment is attached.
     */
    private val orgCode get() = arguments?.getString(DATA_ORG_CODE) ?: PersonalShareInfo.getInstance().getCurrentOrg(requireContext())

    /**
     * Also rebuilt on every read; without arguments, a default UserSelectControlAction supplies
     * max and maxTip.
     */
    private val action get() = arguments?.getParcelable<UserSelectControlAction>(UserSelectActivity.DATA_USER_SELECT_PARAMS) ?: UserSelectControlAction()

    /** The employees picked, the ones the page started with included. */
    val selectedEmployees: List<Employee> get() = vm.selectedContacts.value.orEmpty().values.filterIsInstance<EmployeeResult>().map { it.toEmployee() }

    /** Reverts the check of a department whose employees were too many to select. */
    private val unselectReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Looks up the department by the NODE_ID extra among the loaded children only; an id
            // that is not shown, or a missing extra, ends the handler here.
            val node = nodes.find { it.identifier == intent.getStringExtra("NODE_ID") } ?: return
            node.selected = false
            // The selection is removed under path.last(), because nodes holds only the children of
            // the department shown.
            vm.removeSelectedContact(path.last(), node)
            adapter.setNewData(nodes)
        }
    }

    /**
     * Builds the page in this order: view model and starting selection, adapter and list,
     * observers, controls, back handling, receiver, and last the first query. LiveData delivers
     * values only once the view lifecycle has started, which happens after this method returns, so
     * the observers that read path.last() always find the root already pushed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[EmployeeTreeVM::class.java]
        // Seeds only on a fresh start; after re-creation, the fragment-scoped view model already
        // holds the selection made so far.
        if (savedInstanceState == null) {
            vm.refreshSelectedContacts()
            // Keys the map by contact id and wraps a non-Employee contact as an Employee with only
            // its id and title; writing the map in place notifies no observer, and the !! needs
            // refreshSelectedContacts to have left a map there.
            SelectedContactList.getContactList()?.forEach { vm.selectedContacts.value!![it.id] = EmployeeResult.buildEmployee(it as? Employee ?: Employee(it.id, it.title)) }
        }
        adapter = EmployeeTreeAdapter { changeSelect(it) }
        val pathView = view.findViewById<TextView>(R.id.tv_employee_tree_path)
        val selectAll = view.findViewById<CheckBox>(R.id.cb_employee_tree_select_all)
        view.findViewById<ListView>(R.id.lv_employee_tree).apply {
            adapter = this@EmployeeTreeFragment.adapter
            // A department row opens that department; an employee row flips its own flag and then
            // takes the same path as a tap on its check box.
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
            showSelected()
            // Each id becomes its node's title, or stays the raw id when the view model has no
            // node for it, for example "org1 / Sales".
            pathView.text = path.joinToString(" / ") { vm.getNodeById(it)?.title ?: it }
        }
        vm.selectedContacts.observe(viewLifecycleOwner) { showSelected() }
        // The box shows the flag stored for the department shown, and a department with no entry
        // shows as unchecked.
        vm.selectAllObserve.observe(viewLifecycleOwner) { selectAll.isChecked = it[path.last()] == true }
        vm.searchEmployeeResultList.observe(viewLifecycleOwner) { results ->
            searchResults?.let { adapter.setNewData(ArrayList<ContactModel>(results).also { searchResults = it }) }
        }

        view.findViewById<View>(R.id.btn_employee_tree_more).setOnClickListener {
            // Asks for the next page of the department shown, reusing range, whose skip has
            // already moved past the rows loaded so far.
            vm.queryUserOrgAndEmployeeCompat(orgCode, path.last(), PAGE_SIZE, range)
        }
        selectAll.setOnClickListener {
            vm.onSelectAll(requireActivity(), orgCode, nodes, path.last(), adapter, action.max, action.maxTip)
            // The box follows the view model's flag, which changes only once the selection is made.
            selectAll.isChecked = vm.selectAllObserve.value?.get(path.last()) == true
        }
        view.findViewById<EditText>(R.id.et_employee_tree_search).doAfterTextChanged { text ->
            if (text.isNullOrBlank()) {
                searchResults = null
                adapter.setNewData(nodes)
            } else {
                // Any other key starts a search with its own fresh range, which leaves the
                // department's cursor untouched; the list keeps its current rows until results
                // arrive.
                searchResults = arrayListOf()
                vm.startSearchEmployee(orgCode, text.toString(), OrganizationViewRangeAction())
            }
        }
        // Tied to the view's lifecycle, so this callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Above the root, back pops one level: for path [root, A, B] it leaves [root, A]
                // with an empty list. At the root, back closes the activity.
                if (path.size > 1) {
                    path.removeAt(path.size - 1)
                    nodes.clear()
                    // Reuses the parent's range when the view model returns one; otherwise a fresh
                    // range is used, and no query is sent from here.
                    range = vm.onPathNodeChange(path.last()) ?: OrganizationViewRangeAction()
                } else {
                    requireActivity().finish()
                }
            }
        })
        // Registered per view and unregistered in onDestroyView, so a re-created view never has
        // two receivers.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(unselectReceiver, IntentFilter("ACTION_UNSELECT_ORG_NODE"))

        // The root's id is the org code itself, so the first query asks for the children of the
        // organisation node, starting at skip 0.
        path.add(orgCode)
        vm.queryUserOrgAndEmployeeCompat(orgCode, orgCode, PAGE_SIZE, range)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(unselectReceiver)
        super.onDestroyView()
    }

    private fun expand(node: OrganizationResult) {
        // Pushes the department and empties the list. A department expanded before gets its stored
        // range back from the view model; otherwise, for example, expanding D sends a query
        // (orgCode, D, 20) with a fresh range at skip 0.
        path.add(node.identifier)
        nodes.clear()
        range = vm.checkNodeExpandExist(node)
            ?: OrganizationViewRangeAction().also { vm.queryUserOrgAndEmployeeCompat(orgCode, node.identifier, PAGE_SIZE, it) }
    }

    /** Marks the employees shown as picked when the view model holds them. */
    private fun showSelected() {
        // Only employee rows are marked, in both the loaded rows and the search hits; department
        // rows keep the flag they already have, and then whichever list is active is shown.
        val picked = vm.selectedContacts.value.orEmpty()
        (nodes + searchResults.orEmpty()).forEach { if (it is EmployeeResult) it.selected = it.identifier in picked }
        adapter.setNewData(searchResults ?: nodes)
    }

    private fun changeSelect(model: ContactModel) {
        // Checking an employee is refused when the host UserSelectActivity reports that it is not
        // allowed. Unchecking, departments, and hosts of any other type go on to the view model.
        if (model is EmployeeResult && model.selected && (activity as? UserSelectActivity)?.isAllowed == false) {
            model.selected = false
            adapter.setNewData(searchResults ?: nodes)
            AtworkToast.showToast(action.maxTip)
            return
        }
        // During a search the hits are passed instead of the department's children, together with
        // the department shown and the picker's limits.
        vm.changeSelectStatus(requireActivity(), orgCode, searchResults ?: nodes, path.last(), model, adapter, action.max, action.maxTip)
    }

    companion object {
        /** The organisation whose tree is shown; the current one when none is given. */
        const val DATA_ORG_CODE = "DATA_ORG_CODE"

        /**
         * The page size for every tree query, so each call stores and returns at most this many
         * children.
         */
        private const val PAGE_SIZE = 20
    }
}
