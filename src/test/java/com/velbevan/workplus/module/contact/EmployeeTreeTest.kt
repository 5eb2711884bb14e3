/*
 * Tests the employee picker (UserSelectActivity and its EmployeeTreeVM) against a fake backend
 * from BackendRule. openPicker logs in, marks org1 as current, seeds a small org tree and opens
 * the picker with no preselection. The tests click rows, tick checkboxes or call VM methods
 * directly. Loads and selection changes finish asynchronously, so awaitUntil pumps the main looper
 * until the expected state appears. Selection is visible in two places. vm.selectedContacts has
 * department and employee ids as keys. activity.selectedContacts counts only employees: 5 after
 * selecting all, against 7 VM keys.
 */
package com.velbevan.workplus.module.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.BackendRule
import backend.OrgNode
import backend.orgNodes
import backend.remarks
import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.organization.requstModel.OrganizationViewRangeAction
import com.selnotro.atwork.infrastructure.model.ContactModel
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.model.orgization.data.EmployeeResult
import com.selnotro.atwork.infrastructure.model.user.SelectedContactList
import com.selnotro.atwork.modules.group.activity.UserSelectActivity
import com.selnotro.atwork.modules.group.module.UserSelectControlAction
import com.velbevan.workplus.module.contact.adapter.EmployeeTreeAdapter
import com.velbevan.workplus.module.contact.vm.EmployeeTreeVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmployeeTreeTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var activity: UserSelectActivity

    private lateinit var vm: EmployeeTreeVM

    private lateinit var adapter: EmployeeTreeAdapter

    private lateinit var list: ListView

    @Before
    fun openPicker() {
        backend.login("u0", "token0")
        // commit() writes synchronously, so the current org is stored before the activity reads
        // it.
        backend.context.getSharedPreferences("personal_share_info", Context.MODE_PRIVATE).edit().putString("current_org", "org1").commit()
        // Acme: Sales (Ann, Bob, Sales East: Cy), Ops (Dan), Eve
        listOf(
            OrgNode("org1", "org1", "Acme", null, false), OrgNode("org1", "e5", "Eve", "org1", true),
            OrgNode("org1", "d1", "Sales", "org1", false), OrgNode("org1", "d2", "Ops", "org1", false),
            OrgNode("org1", "e1", "Ann", "d1", true), OrgNode("org1", "e2", "Bob", "d1", true),
            OrgNode("org1", "d11", "Sales East", "d1", false), OrgNode("org1", "e3", "Cy", "d11", true),
            OrgNode("org1", "e4", "Dan", "d2", true)
        ).forEach { backend.server.orgNodes.add(it) }
        // Opens with no picks and no limit. Tests that need a preselection or a max call open
        // again, replacing this activity.
        open(emptyList(), UserSelectControlAction())
    }

    /** Opens the picker as a caller does: its preselection in SelectedContactList, its limit in the intent. */
    private fun open(preselection: List<Employee>, action: UserSelectControlAction) {
        // SelectedContactList is static state. It carries the preselection in, and after confirm
        // it holds the result.
        SelectedContactList.setContactList(preselection)
        val intent = Intent().putExtra(UserSelectActivity.DATA_USER_SELECT_PARAMS, action)
        activity = Robolectric.buildActivity(UserSelectActivity::class.java, intent).setup().get()
        // The VM is scoped to the fragment in fl_user_select, so this is the same instance the
        // screen uses.
        vm = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.fl_user_select)!!)[EmployeeTreeVM::class.java]
        list = activity.findViewById(R.id.lv_employee_tree)
        adapter = list.adapter as EmployeeTreeAdapter
        // The root level has three children (Sales, Ops, Eve), so a count of 3 means the first
        // load has finished.
        awaitUntil { adapter.count == 3 }
    }

    /**
     * Runs up to 200 rounds with 50 ms sleeps, about ten seconds. Idling runs posted main-thread
     * work, and the sleep gives background loads time to finish.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }

    private fun shown() = (0 until adapter.count).map { adapter.getItem(it).title }

    /**
     * Copied into an ArrayList because the VM selection methods take the rows as a list.
     */
    private fun rows() = ArrayList<ContactModel>((0 until adapter.count).map { adapter.getItem(it) })

    /**
     * Yields an empty set while the LiveData value is null.
     */
    private fun selected() = vm.selectedContacts.value.orEmpty().keys

    private fun openSales() {
        // Row 0 is Sales, and clicking a department row opens it. Its sub-department comes before
        // its employees.
        list.performItemClick(null, 0, 0)
        awaitUntil { shown() == listOf("Sales East", "Ann", "Bob") }
    }

    @Test
    fun confirmHandsBackTheEarlierAndTheNewPicks() {
        open(listOf(Employee("e5", "Eve")), UserSelectControlAction())
        // Eve, the preselection, is row 2 at the root and shows as ticked.
        assertTrue(adapter.getItem(2).selected)
        openSales()
        // Row 1 inside Sales is Ann, so the click picks e1.
        list.performItemClick(null, 1, 0)
        activity.findViewById<View>(R.id.tv_user_select_confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Earlier picks come first and new ones follow.
        assertEquals(listOf("e5", "e1"), SelectedContactList.getContactList().map { it.id })
    }

    @Test
    fun peopleOfATickedDepartmentShowPickedWhenItIsOpened() {
        // Ticking the Sales checkbox selects the whole department. The 3 employees are Ann, Bob
        // and Cy of Sales East.
        adapter.getView(0, null, list).findViewById<CheckBox>(R.id.cb_employee_tree_select).performClick()
        awaitUntil { activity.selectedContacts.size == 3 }
        openSales()
        // The rows are Sales East, Ann and Bob. The sub-department row is not marked, but the
        // employees picked through the ticked department are.
        assertEquals(listOf(false, true, true), rows().map { it.selected })
    }

    @Test
    fun theCallersMaxRefusesOneMorePickWithItsTip() {
        // Eve counts toward the max. Ann makes 2 picks, so Bob would make 3 and is refused with
        // maxTip.
        open(listOf(Employee("e5", "Eve")), UserSelectControlAction().apply { max = 2; maxTip = "At most 2" })
        openSales()
        list.performItemClick(null, 1, 0)
        list.performItemClick(null, 2, 0)
        awaitUntil { ShadowToast.getTextOfLatestToast() == "At most 2" }
        assertEquals(listOf("e5", "e1"), activity.selectedContactIdList)
        assertFalse(rows()[2].selected)
    }

    @Test
    fun treeIsBrowsedByExpandingAndGoingBackAlongThePath() {
        val path = activity.findViewById<TextView>(R.id.tv_employee_tree_path)
        assertEquals(listOf("Sales", "Ops", "Eve"), shown())
        assertEquals("Acme", path.text.toString())

        list.performItemClick(null, 0, 0)
        awaitUntil { shown() == listOf("Sales East", "Ann", "Bob") }
        assertEquals("Acme / Sales", path.text.toString())

        // Back goes up one level in the tree and does not close the picker.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { shown() == listOf("Sales", "Ops", "Eve") }
        assertEquals("Acme", path.text.toString())
        // A visited department can still be looked up by id after leaving it.
        assertEquals("Sales", vm.getNodeById("d1")!!.title)
    }

    @Test
    fun childrenComePageByPageAndStayInTheLocalStore() {
        // Captures the current LiveData value and runs one query with 2 as the page argument. It
        // waits for a new list instance (!==, not equality) and returns the flattened titles.
        fun loadPage(model: EmployeeTreeVM, range: OrganizationViewRangeAction): List<String> {
            val before = model.currentContactModels.value
            model.queryUserOrgAndEmployeeCompat("org1", "d1", 2, range)
            awaitUntil { model.currentContactModels.value !== before }
            return model.currentContactModels.value!!.flatMap { it.contactModels }.map { it.title }
        }
        val model = EmployeeTreeVM()
        val range = OrganizationViewRangeAction()
        assertEquals(listOf("Sales East", "Ann"), loadPage(model, range))
        // The second call continues after the first page, so only Bob, the third child, comes
        // back.
        assertEquals(listOf("Bob"), loadPage(model, range))
        // skip is 3 for d1, the number of its children fetched so far.
        assertEquals(3, model.onPathNodeChange("d1")!!.skip)
        shadowOf(Looper.getMainLooper()).idle()
        // Returning to d1 fills the current list from the local store with all three children.
        assertEquals(listOf("Sales East", "Ann", "Bob"), model.currentContactModels.value!!.flatMap { it.contactModels }.map { it.title })

        backend.server.stop()
        // With the server stopped, a fresh VM still gets the first page, so that page must come
        // from the local store.
        assertEquals(listOf("Sales East", "Ann"), loadPage(EmployeeTreeVM(), OrganizationViewRangeAction()))
    }

    @Test
    fun searchMergesNameAndRemarkHitsOnceAndMarksTheSelected() {
        // Remarks are keyed by the viewer u0. Searching "an" matches e1 and e4 by name (Ann, Dan)
        // and e1 and e3 by remark, giving e1, e3 and e4 with e1 only once.
        backend.server.remarks["u0"] = mutableMapOf("e1" to "Anna", "e3" to "Danny")
        // Marks e1 selected beforehand, so its search hit must come back flagged.
        vm.addToSelectedContact(arrayListOf(), "org1", EmployeeResult(Employee("e1", "Ann")).apply { selected = true })

        vm.startSearchEmployee("org1", "an", OrganizationViewRangeAction())
        awaitUntil { vm.searchEmployeeResultList.value?.size == 3 }
        shadowOf(Looper.getMainLooper()).idle()

        val hits = vm.searchEmployeeResultList.value!!
        assertEquals(setOf("e1", "e3", "e4"), hits.map { it.identifier }.toSet())
        assertEquals(listOf("e1"), hits.filter { it.selected }.map { it.identifier })
    }

    @Test
    fun selectionOverTheMaxIsRefused() {
        val nodes = rows()
        // Selecting all at the root covers 5 employees (Eve, Ann, Bob, Cy, Dan). That is more than
        // 4, so nothing is selected and the rows stay unticked.
        vm.onSelectAll(activity, "org1", nodes, "org1", adapter, 4, "too many")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "too many" }
        assertTrue(selected().isEmpty())
        assertTrue(nodes.none { it.selected })

        // A department over the max is unchecked again by the page.
        val sales = nodes[0].apply { selected = true }
        vm.changeSelectStatus(activity, "org1", nodes, "org1", sales, adapter, 2, "too many for Sales")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "too many for Sales" }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sales.selected)
        assertFalse("d1" in selected())
        assertTrue(activity.selectedContacts.isEmpty())
    }

    @Test
    fun selectAllCountsTheEarlierPicksAgainstTheMax() {
        // The 2 preselected plus Ann, Bob and Cy make 5, more than 3. The whole select-all is
        // refused and only the preselection remains.
        open(listOf(Employee("e5", "Eve"), Employee("e4", "Dan")), UserSelectControlAction().apply { max = 3; maxTip = "At most 3" })
        openSales()
        vm.onSelectAll(activity, "org1", rows(), "d1", adapter, 3, "At most 3")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "At most 3" }
        assertEquals(setOf("e5", "e4"), selected())
    }

    @Test
    fun subTreeIsSelectedAndDeselectedWithItsEmployees() {
        val nodes = rows()
        vm.onSelectAll(activity, "org1", nodes, "org1", adapter, 10, "too many")
        awaitUntil { activity.selectedContacts.size == 5 }
        // Sales East (d11) is not among the keys, although its employee e3 is.
        assertEquals(setOf("d1", "d2", "e5", "e1", "e2", "e3", "e4"), selected())

        // The first toggle of Sales, a deselect, drops its employees.
        val sales = nodes[0].apply { selected = false }
        // Leaves Dan and Eve, 2 employees, and drops d1 with e1, e2 and e3.
        vm.changeSelectStatus(activity, "org1", nodes, "org1", sales, adapter, 10, "too many")
        awaitUntil { activity.selectedContacts.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("d2", "e5", "e4"), selected())
        assertEquals(setOf("e4", "e5"), activity.selectedContacts.keys)

        // Re-ticking Sales restores the full selection of 7 keys and 5 employees.
        sales.selected = true
        vm.changeSelectStatus(activity, "org1", nodes, "org1", sales, adapter, 10, "too many")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("d1", "d2", "e5", "e1", "e2", "e3", "e4"), selected())
        assertEquals(5, activity.selectedContacts.size)
    }
}
