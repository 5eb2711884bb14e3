/*
 * Runs a contact picker whose picks live in selectedContacts, keyed by id and kept in pick order.
 * onCreate seeds that map from SelectedContactList and places the first page, and the confirm tap
 * writes the map back there before finishing. Pages call action to toggle or bulk-change picks,
 * and read isAllowed, isOneSelected and the id lists to mark their rows. Every change ends in
 * refreshCount.
 */
package com.selnotro.atwork.modules.group.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.user.SelectedContactList
import com.selnotro.atwork.modules.federation.fragment.FederationContactFragment
import com.selnotro.atwork.modules.federation.fragment.FederationDiscussionListFragment
import com.selnotro.atwork.modules.group.listener.SelectedChangedListener
import com.selnotro.atwork.modules.group.module.UserSelectControlAction
import com.selnotro.atwork.modules.search.model.SearchContent
import com.velbevan.workplus.module.contact.fragment.EmployeeTreeFragment

/**
 * The contact picker: its organisation tree page (a federation's contacts when the control action
 * names a federation), and the count of the contacts picked so far. It starts from the contacts in
 * [SelectedContactList], and its confirm hands the picks back there with RESULT_OK.
 */
class UserSelectActivity : AppCompatActivity() {

    enum class SelectMode {
        SELECT, NO_SELECT
    }

    enum class SelectAction {
        SINGLE, MULTI
    }

    /** The picked contacts by id, in the order they were picked. */
    val selectedContacts = LinkedHashMap<String, ShowListItem>()

    /**
     * The defaults apply when the intent carries no params: MULTI with max Int.MAX_VALUE, so
     * isAllowed stays true. With max 1, a single pick makes isAllowed false (1 < 1 fails).
     */
    private var userSelectControlAction = UserSelectControlAction()

    /** What the select header's search looks through. */
    var selectHeaderSearchContents: List<SearchContent> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_select)
        intent.getParcelableExtra<UserSelectControlAction>(DATA_USER_SELECT_PARAMS)?.let { userSelectControlAction = it }
        // Because the map is keyed by id, a contact listed twice is kept once, and the later entry
        // wins.
        SelectedContactList.getContactList()?.forEach { selectedContacts[it.id] = it }
        findViewById<TextView>(R.id.tv_user_select_confirm).setOnClickListener {
            // The values are copied into a new list, so later changes to the map don't reach the
            // saved list.
            SelectedContactList.setContactList(ArrayList(selectedContacts.values))
            setResult(RESULT_OK, Intent())
            finish()
        }
        // After a recreation the fragment manager restores the shown page itself, so a page is
        // placed only on the first creation.
        if (savedInstanceState == null) {
            val fragment = if (userSelectControlAction.federationSerialNo == null) EmployeeTreeFragment() else FederationContactFragment()
            fragment.arguments = Bundle().apply { putParcelable(DATA_USER_SELECT_PARAMS, userSelectControlAction) }
            supportFragmentManager.beginTransaction().replace(R.id.fl_user_select, fragment).commit()
        }
        refreshCount()
    }

    /** Picks the contact, or drops it when it is picked already, and tells the shown pages. */
    fun action(item: ShowListItem) {
        // remove returns null only when the id was not picked. In that case the contact is added
        // as a pick; otherwise the removal itself is the drop.
        val selected = selectedContacts.remove(item.id) == null
        if (selected) {
            selectedContacts[item.id] = item
        }
        // Only attached fragments that implement SelectedChangedListener hear of the change.
        supportFragmentManager.fragments.filterIsInstance<SelectedChangedListener>().forEach {
            if (selected) it.selectContact(item) else it.unSelectedContact(item)
        }
        refreshCount()
    }

    /**
     * Sets or clears every item by id; only the map and the count change here.
     */
    fun action(items: List<ShowListItem>, select: Boolean) {
        items.forEach {
            if (select) selectedContacts[it.id] = it else selectedContacts.remove(it.id)
        }
        refreshCount()
    }

    /** Whether one more contact may be picked. */
    val isAllowed: Boolean get() = selectedContacts.size < userSelectControlAction.max

    /** Whether a single pick has its contact already. */
    val isOneSelected: Boolean get() = SelectAction.SINGLE == userSelectControlAction.selectAction && selectedContacts.isNotEmpty()

    val notAllowedSelectedList: List<ShowListItem> get() = userSelectControlAction.notAllowedSelectedContacts

    /**
     * A new mutable list of the ids, built on each read.
     */
    val notAllowedSelectedStringList: MutableList<String> get() = userSelectControlAction.notAllowedSelectedContacts.mapTo(ArrayList()) { it.id }

    /**
     * A copy of the picked ids in pick order.
     */
    val selectedContactIdList: List<String> get() = ArrayList(selectedContacts.keys)

    /** Shows the discussions of the picker's federation, back to the contacts with the back key. */
    fun showDiscussionFederationListFragment() {
        val fragment: Fragment = FederationDiscussionListFragment()
        // The page gets the same control action as the first page, so it keeps the federation and
        // the limits.
        fragment.arguments = Bundle().apply { putParcelable(DATA_USER_SELECT_PARAMS, userSelectControlAction) }
        supportFragmentManager.beginTransaction().replace(R.id.fl_user_select, fragment).addToBackStack(null).commit()
    }

    private fun refreshCount() {
        // user_select_count is formatted with the number of picks.
        findViewById<TextView>(R.id.tv_user_select_count).text = getString(R.string.user_select_count, selectedContacts.size)
    }

    companion object {
        const val DATA_USER_SELECT_PARAMS = "DATA_USER_SELECT_PARAMS"

        /**
         * Does nothing when activity is null or is another kind of screen.
         */
        @JvmStatic
        fun changeSelectHeaderSearchMode(activity: Activity?, searchContents: ArrayList<SearchContent>) {
            (activity as? UserSelectActivity)?.selectHeaderSearchContents = searchContents
        }
    }
}
