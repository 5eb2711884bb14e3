/*
 * A ViewModel for an organization tree contact picker. It loads each node's children, caches them
 * under the node id together with the view range that was used, and keeps one selection map that
 * observers read through selectedContacts. Selecting an organization node, or every item in a
 * node, fetches all employees beneath it and applies the same state to each of them. Those
 * employees are cached per node, so toggling the same node again needs no new fetch. Employee
 * search runs a plain remote search and a remark search side by side and merges both into one
 * list.
 */
package com.velbevan.workplus.module.contact.vm

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velbevan.workplus.module.contact.adapter.EmployeeTreeAdapter
import com.velbevan.workplus.module.contact.repository.EmployeeTreeRepository
import com.velbevan.workplus.ui.component.AtworkToast
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.selnotro.atwork.api.sdk.organization.requstModel.OrganizationViewRangeAction
import com.selnotro.atwork.infrastructure.model.ContactModel
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.model.orgization.data.EmployeeResult
import com.selnotro.atwork.infrastructure.model.orgization.data.OrganizationResult
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.infrastructure.utils.extension.getAppContext
import com.selnotro.atwork.modules.contact.service.UserRemarkService
import com.selnotro.atwork.modules.group.activity.UserSelectActivity
import com.selnotro.atwork.modules.search.SearchResultProcessor
import com.selnotro.atwork.modules.search.model.SearchContent
import com.selnotro.atwork.modules.search.model.rule.SearchRule
import com.selnotro.atwork.modules.search.model.rule.SearchUserEmployeeRemarkRemoteRule
import com.selnotro.atwork.modules.search.model.rule.SearchUserEmployeeRemoteRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EmployeeTreeVM : ViewModel() {

    private val TAG = EmployeeTreeVM::class.java.name

    private val repository = EmployeeTreeRepository()

    /**
     * Children per node id. Each emission of a query is appended to the node's list, so querying a
     * node again adds to what is already there.
     */
    private val employeeCompatMap = HashMap<String, ArrayList<OrganizationResult>>()

    /**
     * The range used when each node's children were loaded. Later recursive queries for the node
     * reuse it.
     */
    private val rangeMap = HashMap<String, OrganizationViewRangeAction>()

    val currentContactModels = MutableLiveData<ArrayList<OrganizationResult>>()

    /**
     * Selected contacts keyed by identifier. The same map instance is assigned to
     * selectedContacts, so observers always see this live map.
     */
    private val _selectedContacts = HashMap<String, ContactModel>()

    val selectedContacts = MutableLiveData<HashMap<String, ContactModel>>()

    /**
     * Select-all flag per node id. The map is changed in place and then reassigned, so observers
     * get a notification.
     */
    private val _selectAllObserve = MutableLiveData<HashMap<String, Boolean>>()

    val selectAllObserve: LiveData<HashMap<String, Boolean>>  = _selectAllObserve

    /**
     * Every employee found beneath a node by the recursive query. keepGoingSelectSubList fills it
     * and then reuses it.
     */
    private val recursionMap = HashMap<String, ArrayList<EmployeeResult>>()

    private val searchResultProcessor = SearchResultProcessor()

    val searchEmployeeResultList: MutableLiveData<ArrayList<EmployeeResult>> = MutableLiveData()

    fun queryUserOrgAndEmployeeCompat(orgCode: String, nodeId: String, limit: Int, range: OrganizationViewRangeAction) {
        // flowOn(Dispatchers.IO) moves only the repository work off the main thread. The onEach
        // and catch blocks run on the viewModelScope dispatcher.
        repository.queryUserOrgAndEmployeeCompat(orgCode, nodeId, limit, range).flowOn(Dispatchers.IO)
            .onEach {
                val list = employeeCompatMap[nodeId] ?: arrayListOf()
                list.addAll(it.second)
                employeeCompatMap[nodeId] = list
                rangeMap[nodeId] = range

                // Only the page from this emission is posted, not the accumulated list that is
                // stored for the node.
                currentContactModels.postValue(it.second)

            }.catch {
                Log.e(TAG, Log.getStackTraceString(it))
            }
            .launchIn(viewModelScope)
    }

    /** The searches for the last key, cancelled when a new key comes. */
    private var searchJobs = listOf<Job>()

    /**
     * Cancelling the earlier key's searches and clearing keep their results out of the merge.
     * Both searches then run at once and each posts the merged list when it finishes.
     */
    fun startSearchEmployee(orgCode: String, key: String, range: OrganizationViewRangeAction) {
        searchJobs.forEach { it.cancel() }
        searchResultProcessor.clear()
        searchJobs = listOf(searchEmployeesRemote(orgCode, key, range), searchEmployeesRemarkRemote(orgCode, key))
    }

    private fun searchEmployeesRemote(orgCode: String, key: String, range: OrganizationViewRangeAction): Job {
        val context = getAppContext()
        val orgCodes = arrayListOf(orgCode)
        return repository.searchEmployeesRemote(context, orgCodes, key, range).flowOn(Dispatchers.IO)
            .onEach {
                receiveResult(SearchUserEmployeeRemoteRule, it)
            }.catch {
                //do nothing
            }.launchIn(viewModelScope)
    }

    private fun searchEmployeesRemarkRemote(orgCode: String, key: String): Job {
        return suspend {
            UserRemarkService.searchEmployeeRemarksRemote(getAppContext(), key, orgCode)
        }.asFlow().onEach {
            receiveResult(SearchUserEmployeeRemarkRemoteRule, it)

        }.catch {
            //do nothing
        }.launchIn(viewModelScope)
    }

    private fun receiveResult(rule: SearchRule, list: List<Employee>) {
        val employeeResults = arrayListOf<EmployeeResult>()
        list.forEach {
            val result = EmployeeResult.buildEmployee(it)
            // A result starts checked when its identifier is already a key of the selection map,
            // so search hits match the current picks.
            result.selected = _selectedContacts.keys.find { key -> key == result.identifier } != null
            employeeResults.add(result)
        }
        val results = searchResultProcessor.addResultsAndProcess(SearchContent.SEARCH_EMPLOYEE, rule, employeeResults)
        // The processor merges this rule's results with those already added from the other search,
        // so both searches post the same combined list.
        searchEmployeeResultList.postValue(results as ArrayList<EmployeeResult>)
    }

    fun getNodeById(nodeId: String): OrganizationResult? {
        // Returns null when the node has never been loaded.
        return employeeCompatMap[nodeId]?.get(0)
    }

    /**
     * Used when the user jumps back along the path. The node's select-all flag is recomputed from
     * its cached children, the cached list is shown (empty when not cached), and the stored range
     * is returned (null when none).
     */
    fun onPathNodeChange(nodeId: String): OrganizationViewRangeAction? {
        val list = employeeCompatMap[nodeId] ?: arrayListOf()
        updateSelectAllAndNotify(nodeId, checkSelectAll(nodeId))

        currentContactModels.postValue(list)
        return rangeMap[nodeId]
    }

    /**
     * Toggles every item in currentEmployeeNodes. If all of them are already selected, they are
     * all cleared; otherwise they are all selected. The choice then cascades to every employee
     * beneath the node. The recursive query runs first, only to check the size limit.
     */
    fun onSelectAll(
        activity: Activity,
        orgCode: String,
        currentEmployeeNodes: ArrayList<ContactModel>,
        currentNodeId: String,
        employeeTreeAdapter: EmployeeTreeAdapter,
        maxCount: Int,
        maxTip: String
    ) {
        val helper = ProgressDialogHelper(activity)
        helper.show(false)
        repository.queryEmployeeRecursion(orgCode, currentNodeId, getOrDefaultRange(currentNodeId))
            .flowOn(Dispatchers.IO)
            .onEach {
                viewModelScope.launch(Dispatchers.Main) {
                    helper.dismiss()
                }

                // The selection counts with the node's employees not yet in it, and a missing
                // selection counts as 0. The limit compares with >, so exactly maxCount still passes.
                if ((selectedContacts.value?.size ?: 0) +
                    it.count { employee -> employee.userId !in _selectedContacts } > maxCount) {
                    viewModelScope.launch(Dispatchers.Main) {
                        AtworkToast.showToast(maxTip)
                    }

                    return@onEach
                }

                // Example: three items with one unchecked gives false, so all three become
                // selected and the node's flag is set to true.
                val isSelectAll = currentEmployeeNodes.firstOrNull { !it.selected } == null
                // This checks or unchecks the entry that represents this node inside its parent's
                // cached list.
                checkParentIsSelected(currentNodeId, isSelectAll.not())
                currentEmployeeNodes.forEach {
                    it.selected = isSelectAll.not()
                    if (isSelectAll) {
                        _selectedContacts.remove(it.identifier)
                    } else {
                        _selectedContacts[it.identifier] = it
                    }
                }

                updateSelectAllAndNotify(currentNodeId, isSelectAll.not())

                // This assignment is on the main thread, because onEach runs in viewModelScope.
                selectedContacts.value = _selectedContacts
                employeeTreeAdapter.setNewData(currentEmployeeNodes)
                // This runs a second recursive query when nothing is cached for the node.
                keepGoingSelectSubList(activity, orgCode, currentNodeId, isSelectAll.not(), maxCount, maxTip)

            }.catch {
                viewModelScope.launch(Dispatchers.Main) {
                    helper.dismiss()
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * When no map exists yet, one is created. Otherwise the existing map is updated and assigned
     * back to itself, because changing it in place alone would not notify observers.
     */
    private fun updateSelectAllAndNotify(nodeId: String, selectAll: Boolean) {
        if (_selectAllObserve.value == null) {
            _selectAllObserve.value = hashMapOf(nodeId to selectAll)

        } else {
            _selectAllObserve.value?.set(nodeId, selectAll)
            _selectAllObserve.value = _selectAllObserve.value
        }
    }

    /**
     * This scans every cached node's children for a contact whose identifier equals nodeId and
     * sets its selected flag. That is how the parent's row for this node follows its children.
     * Within each item, only the first match changes.
     */
    private fun checkParentIsSelected(nodeId: String, select: Boolean) {
        employeeCompatMap.values.forEach { result ->
            result.forEach { item ->
                item.contactModels.find { model ->
                    model.identifier == nodeId
                }?.selected = select
            }
        }
    }

    /**
     * contactModel.selected already holds the new state. An organization row cascades that state
     * to every employee beneath it. An employee row is passed to UserSelectActivity as an
     * Employee.
     */
    fun changeSelectStatus(
        activity: Activity,
        orgCode: String,
        currentEmployeeNodes: ArrayList<ContactModel>,
        currentNodeId: String,
        contactModel: ContactModel,
        employeeTreeAdapter: EmployeeTreeAdapter,
        maxCount: Int,
        maxTip: String
    ) {
        if (contactModel is OrganizationResult) {
            keepGoingSelectSubList(activity, orgCode, contactModel.identifier, contactModel.selected, maxCount, maxTip)
        }

        if (contactModel is EmployeeResult) {
            if (activity is UserSelectActivity) {
                activity.action(contactModel.toEmployee())
            }
        }

        changeStatus(contactModel, currentEmployeeNodes, employeeTreeAdapter, currentNodeId)
    }

    /**
     * This updates only the selection map and the flags. It does not cascade to sub-nodes and does
     * not notify the activity.
     */
    fun unSelectEmployeeStatus(
        activity: Activity,
        orgCode: String,
        currentEmployeeNodes: ArrayList<ContactModel>,
        currentNodeId: String,
        contactModel: ContactModel,
        employeeTreeAdapter: EmployeeTreeAdapter,
        maxCount: Int,
        maxTip: String
    ) {
        changeStatus(contactModel, currentEmployeeNodes, employeeTreeAdapter, currentNodeId)
    }

    /**
     * The model itself is handed to UserSelectActivity before the bookkeeping is updated.
     */
    fun changeSelectScopeStatus(
        activity: Activity,
        currentEmployeeNodes: ArrayList<ContactModel>,
        employeeTreeAdapter: EmployeeTreeAdapter,
        currentNodeId: String,
        contactModel: ContactModel
    ) {
        if (activity is UserSelectActivity) {
            activity.action(contactModel)
        }

        changeStatus(contactModel, currentEmployeeNodes, employeeTreeAdapter, currentNodeId)
    }

    /**
     * Selecting adds the model to the map. Only when the last unchecked item is checked do the
     * parent's row and the node's select-all flag become true.
     */
    private fun changeStatus(
        contactModel: ContactModel,
        currentEmployeeNodes: ArrayList<ContactModel>,
        employeeTreeAdapter: EmployeeTreeAdapter,
        currentNodeId: String
    ) {
        if (contactModel.selected) {
            _selectedContacts[contactModel.identifier] = contactModel
            selectedContacts.value = _selectedContacts

            val isSelectAll = currentEmployeeNodes.firstOrNull { !it.selected } == null
            if (isSelectAll) {
                checkParentIsSelected(currentNodeId, true)
                updateSelectAllAndNotify(currentNodeId, true)
            }

            employeeTreeAdapter.setNewData(currentEmployeeNodes)


        } else {
            // Clearing any one item means the node is no longer fully selected, so both the
            // parent's row and the node's flag are reset to false.
            checkParentIsSelected(currentNodeId, false)
            _selectedContacts.remove(contactModel.identifier)
            selectedContacts.value = _selectedContacts

            updateSelectAllAndNotify(currentNodeId, false)
            employeeTreeAdapter.setNewData(currentEmployeeNodes)
        }
    }

    /**
     * The node's select-all flag is taken from the row's own selected state. A null return means
     * no children are cached, so the caller has to query them.
     */
    fun checkNodeExpandExist(expandNode: ContactModel): OrganizationViewRangeAction? {
        updateSelectAllAndNotify(expandNode.identifier, expandNode.selected)

        employeeCompatMap[expandNode.identifier]?.let {
            currentContactModels.postValue(it)
            return rangeMap[expandNode.identifier]
        }

        return null
    }

    fun updateRange(nodeId: String, range: OrganizationViewRangeAction) {
        rangeMap[nodeId] = range
    }

    fun refreshSelectedContacts() {
        selectedContacts.value = _selectedContacts
    }

    /**
     * This mirrors the clearing branch of changeStatus without refreshing any adapter.
     */
    fun removeSelectedContact(currentNodeId :String, contactModel: ContactModel) {
        checkParentIsSelected(currentNodeId, false)
        _selectedContacts.remove(contactModel.identifier)
        selectedContacts.value = _selectedContacts

        updateSelectAllAndNotify(currentNodeId, false)
    }

    /**
     * This mirrors the selecting branch of changeStatus without refreshing any adapter.
     */
    fun addToSelectedContact(currentEmployeeNodes: ArrayList<ContactModel>, currentNodeId: String, contactModel: ContactModel) {
        _selectedContacts[contactModel.identifier] = contactModel
        selectedContacts.value = _selectedContacts

        val isSelectAll = currentEmployeeNodes.firstOrNull { !it.selected } == null
        if (isSelectAll) {
            checkParentIsSelected(currentNodeId, true)
            updateSelectAllAndNotify(currentNodeId, true)
        }
    }

    /**
     * 该节点是否全选
     */
    private fun checkSelectAll(nodeId: String): Boolean {
        // Every cached OrganizationResult of the node must have all of its contactModels selected.
        employeeCompatMap[nodeId]?.forEach { item ->
            val select = item.contactModels.firstOrNull { !it.selected } == null
            if (!select) {
                return false
            }
        }

        // A node that is not cached, or that has no children, counts as fully selected.
        return true
    }

    /**
     * A new default range is used when the node's range was never recorded.
     */
    private fun getOrDefaultRange(nodeId: String): OrganizationViewRangeAction {
        return rangeMap[nodeId] ?: OrganizationViewRangeAction()
    }

    /**
     * Applies select to every employee beneath nodeId. It updates the selection map and the
     * recursion cache, sets the flags on the node's cached children, and passes the affected users
     * to UserSelectActivity.
     */
    private fun keepGoingSelectSubList(
        activity: Activity,
        orgCode: String,
        nodeId: String,
        select: Boolean,
        maxCount: Int,
        maxTip: String
    ) {
        // When nothing is cached, the employees are fetched first. After that, the cached
        // EmployeeResult objects are flipped in place.
        val recursionList = recursionMap[nodeId]
        if (ListUtil.isEmpty(recursionList)) {
            val helper = ProgressDialogHelper(activity)
            helper.show(false)
            repository.queryEmployeeRecursion(orgCode, nodeId, getOrDefaultRange(nodeId))
                .flowOn(Dispatchers.IO)
                .onEach { employees ->
                    viewModelScope.launch(Dispatchers.Main) {
                        helper.dismiss()
                    }

                    val employeeResultList = arrayListOf<EmployeeResult>()
                    val users = arrayListOf<Employee>()
                    // Example: with maxCount 100, 95 selected, and 8 employees of whom 2 are
                    // already selected, the sum is 95 + 6 = 101, which is above 100, so nothing is
                    // changed.
                    if ((selectedContacts.value?.size ?: 0) +
                        employees.count { employee -> employee.userId !in _selectedContacts } > maxCount) {
                        viewModelScope.launch(Dispatchers.Main) {
                            // A broadcast with the node id lets a receiver uncheck the
                            // organization row that started the cascade. Nothing is cached in this
                            // case, so a later attempt fetches again.
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ACTION_UNSELECT_ORG_NODE").apply {
                                putExtra("NODE_ID", nodeId)
                            })
                            AtworkToast.showToast(maxTip)
                        }

                        return@onEach
                    }

                    // Each employee becomes a new EmployeeResult carrying the requested state. The
                    // same object is both stored in the selection map and kept in the cache.
                    employees.forEach { employee ->
                        users.add(employee)
                        val employeeResult = EmployeeResult.buildEmployee(employee)
                        employeeResult.selected = select
                        if (select) {
                            _selectedContacts[employeeResult.identifier] = employeeResult
                        } else {
                            _selectedContacts.remove(employeeResult.identifier)
                        }
                        employeeResultList.add(employeeResult)
                    }
                    // The cache is filled only after a successful fetch that stayed within the
                    // limit.
                    recursionMap[nodeId] = employeeResultList
                    selectedContacts.postValue(_selectedContacts)

                    viewModelScope.launch(Dispatchers.Main) {
                        helper.dismiss()

                        if (activity is UserSelectActivity) {
                            activity.action(users, select)
                        }
                    }

                    // This keeps the node's cached children in line with the cascade, so showing
                    // them again displays the new state.
                    employeeCompatMap[nodeId]?.forEach { item ->
                        item.selected = select

                        item.employeeResults.forEach { result ->
                            result.selected = select
                        }
                    }
                }.catch {
                    viewModelScope.launch(Dispatchers.Main) {
                        helper.dismiss()
                    }
                }
                .launchIn(viewModelScope)
            return
        }

        // The cached branch runs no limit check before selecting.
        val list = arrayListOf<Employee>()
        // The cached results are converted back to Employee objects for the activity, while the
        // map stores the results themselves.
        recursionList?.forEach { item ->
            list.add(item.toEmployee())
            if (select) {
                item.selected = true
                _selectedContacts[item.identifier] = item
            } else {
                item.selected = false
                _selectedContacts.remove(item.identifier)
            }
        }

        employeeCompatMap[nodeId]?.forEach { item ->
            item.selected = select

            item.employeeResults.forEach { result ->
                result.selected = select
            }
        }

        // postValue delivers on the main thread later. The map it carries has already been changed
        // by this point.
        selectedContacts.postValue(_selectedContacts)

        if (activity is UserSelectActivity) {
            activity.action(list, select)
        }
    }
}
