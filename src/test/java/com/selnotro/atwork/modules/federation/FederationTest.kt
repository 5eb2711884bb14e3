/*
 * Robolectric tests of the federation screens against the fake backend. They cover the contact
 * list reached from the main screen's plus menu, the personal info and discussion list screens,
 * the user picker in federation mode, and single row views. Before each test, two federations are
 * stored on the server and synced into the local store, and then the login is dropped again. Most
 * tests drive a ListView by adapter position, where positions count the header rows, and then read
 * the next started intent or the activity's selection state.
 */
package com.selnotro.atwork.modules.federation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.BackendFederation
import backend.BackendRule
import backend.federations
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.federation.Federation
import com.selnotro.atwork.infrastructure.model.federation.FederationDiscussion
import com.selnotro.atwork.infrastructure.model.user.SelectedContactList
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.modules.chat.activity.ChatDetailActivity
import com.selnotro.atwork.modules.chat.component.chat.redPacket.RedEnvelopeCollectChatItemView
import com.selnotro.atwork.modules.federation.activity.FederationDiscussionListActivity
import com.selnotro.atwork.modules.federation.activity.FederationMainActivity
import com.selnotro.atwork.modules.federation.activity.FederationPersonalInfoActivity
import com.selnotro.atwork.modules.federation.component.FederationChatInfoContactItemView
import com.selnotro.atwork.modules.federation.component.FederationDiscussionListItemView
import com.selnotro.atwork.modules.federation.fragment.FederationChatInfoFragment
import com.selnotro.atwork.modules.federation.fragment.FederationContactFragment
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.selnotro.atwork.modules.group.activity.UserSelectActivity
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.selnotro.atwork.modules.group.module.UserSelectControlAction
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.main.helper.MainFabPopupHelper
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction
import com.selnotro.atwork.modules.main.model.MainParentLayout
import com.selnotro.atwork.modules.search.model.SearchContent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FederationTest {

    /**
     * Gives the tests the fake server and the context they run against.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * A contact entry as the fake federation keeps it; its federation_id may name another
     * federation than the one listing it, as carl's does.
     */
    private fun user(id: String, federationId: String, name: String) = mapOf("user_id" to id, "federation_id" to federationId, "name" to name)

    /** F1's contact list holds a user of F2; F2 has no discussion. */
    @Before
    fun keepFederations() {
        backend.login("u1", "t1")
        // F1 lists carl of F2 among its contacts and alice with a lower-case name. So the expected
        // ["alice", "Bob", "Dan"] shows both the filter by federation and an order that ignores
        // case.
        backend.server.federations += BackendFederation(
            "F1", "Partner One", setOf("u1"),
            listOf(user("bob", "F1", "Bob"), user("carl", "F2", "Carl"), user("alice", "F1", "alice"), user("dan", "F1", "Dan")),
            listOf(mapOf("discussion_id" to "d1", "title" to "Project"), mapOf("discussion_id" to "d2", "title" to "Lunch"))
        )
        backend.server.federations += BackendFederation("F2", "Partner Two", setOf("u1"), listOf(user("carl", "F2", "Carl")))
        // Waits for the sync job, so the local store holds both federations and their users before
        // any screen or query below reads them.
        runBlocking { FederationManager.checkFederationsUpdate(backend.context).join() }
        // Logged out again, so that the main screen starts no check of its own.
        backend.context.getSharedPreferences("login_user_info", android.content.Context.MODE_PRIVATE).edit().clear().commit()
    }

    private fun list(activity: Activity) = activity.findViewById<ListView>(R.id.contact_list_view)

    /**
     * Titles of the data rows only: the range starts after the header rows, because the adapter's
     * count includes them.
     */
    private fun names(listView: ListView) =
        (listView.headerViewsCount until listView.adapter.count).map { (listView.adapter.getItem(it) as ShowListItem).title }

    private fun clickRow(listView: ListView, title: String) {
        // Searches all positions, headers included, and takes the first whose item has the title;
        // the nullable cast lets a header with no item be passed over. The position found is the
        // one performItemClick takes, and idling the main looper runs the click's posted work.
        val position = (0 until listView.adapter.count).first { (listView.adapter.getItem(it) as ShowListItem?)?.title == title }
        listView.performItemClick(null, position, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openFederation(): ActivityController<FederationMainActivity> {
        // Goes through the main screen's plus menu, so the intent that menu builds is what starts
        // FederationMainActivity here.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainFabPopupHelper.handleItemClick(main, MainFlowEntryAction.FEDERATION, MainParentLayout.IN_CHAT_LIST, View(main), "")
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(FederationMainActivity::class.java, intent).setup()
    }

    @Test
    fun federationEntryOpensTheContactsOfTheFederationAndItsUsersAndDiscussions() {
        val controller = openFederation()
        val activity = controller.get()
        assertEquals("Contacts", activity.findViewById<TextView>(R.id.title_bar_common_title).text)
        assertEquals("Partner One", activity.findViewById<TextView>(R.id.title_bar_second_title).text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.v_item_0_layout_flow_in_title_bar_federation).visibility)
        val listView = list(activity)
        // One header row sits above the contacts; its click, further down, starts the discussion
        // list.
        assertEquals(1, listView.headerViewsCount)
        assertEquals(listOf("alice", "Bob", "Dan"), names(listView))

        clickRow(listView, "Bob")
        // Tapping Bob starts the personal info screen, which is built here from that started
        // intent.
        val info = Robolectric.buildActivity(FederationPersonalInfoActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Bob", info.findViewById<TextView>(R.id.tv_federation_user_name).text)
        assertEquals("Partner One", info.findViewById<TextView>(R.id.tv_federation_name).text)

        // The header is reached through its view from getView(0), and clicking that view starts
        // the discussion list.
        listView.adapter.getView(0, null, listView).performClick()
        assertEquals(FederationDiscussionListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Opened again for another federation, the screen switches to it.
        controller.newIntent(FederationMainActivity.getIntent(activity, Federation("F2", "Partner Two")))
        assertEquals("Partner Two", activity.findViewById<TextView>(R.id.title_bar_second_title).text)
        // Only Carl is listed for F2, the one user that F2 keeps.
        assertEquals(listOf("Carl"), names(list(activity)))
    }

    @Test
    fun aUserOfAnotherFederationIsKeptOutOfTheListAndItsLetters() {
        val activity = openFederation().get()
        // Carl is in F1's list but belongs to F2, so neither his row nor a C in the sidebar
        // appears; the letters follow alice, Bob and Dan.
        assertTrue("Carl" !in names(list(activity)))
        val sidebar = activity.findViewById<android.view.ViewGroup>(R.id.sidebar)
        assertEquals(listOf("A", "B", "D"), (0 until sidebar.childCount).map { (sidebar.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun searchEntryInTheMainScreenSearchesUsersDiscussionsAndDepartments() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment gets its federation in a Bundle keyed by the Federation class's toString
        // text.
        val fragment = FederationContactFragment().apply {
            arguments = android.os.Bundle().apply { putParcelable(Federation::class.java.toString(), Federation("F1", "Partner One")) }
        }
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.ll_search_entry).performClick()
        assertEquals(listOf(SearchContent.SEARCH_USER_W6S, SearchContent.SEARCH_DISCUSSION_W6S, SearchContent.SEARCH_DEPARTMENT), main.searchContents)
    }

    /**
     * Builds the picker in federation mode for F1. SelectedContactList is emptied before the
     * activity is built, so a result read after a pick holds only this test's choice.
     */
    private fun openSelect(configure: UserSelectControlAction.() -> Unit) = Robolectric.buildActivity(
        UserSelectActivity::class.java,
        Intent().putExtra("DATA_USER_SELECT_PARAMS", UserSelectControlAction().apply { federationSerialNo = "F1"; configure() })
            .also { SelectedContactList.setContactList(emptyList()) }
    ).setup().get()

    @Test
    fun singleSelectReturnsTheTappedUser() {
        // With max 1 the picker shows no header row, and one tap ends the screen with RESULT_OK
        // and the tapped user in SelectedContactList.
        val activity = openSelect { max = 1 }
        val listView = list(activity)
        assertEquals(0, listView.headerViewsCount)
        clickRow(listView, "alice")
        assertTrue(activity.isFinishing)
        assertEquals(AppCompatActivity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("alice"), SelectedContactList.getContactList().map { it.id })
    }

    @Test
    fun multiSelectKeepsToTheMaxAndTheNotAllowedUsers() {
        val activity = openSelect {
            max = 2
            maxTip = "At most 2"
            // Dan is passed as not allowed, so tapping him changes nothing.
            notAllowedSelectedContacts = arrayListOf(FederationManager.queryLocalUserOrNull(backend.context, "F1", "dan")!!)
        }
        val listView = list(activity)
        // Taps Dan, alice and Bob in that order. Dan is refused and the other two fill the max of
        // 2; the ids are the lower-case user ids, not the shown names.
        clickRow(listView, "Dan")
        clickRow(listView, "alice")
        clickRow(listView, "Bob")
        assertEquals(listOf("alice", "bob"), activity.selectedContactIdList)

        // Tapping alice twice removes her and adds her again, which moves her to the end: ["bob",
        // "alice"].
        clickRow(listView, "alice")
        clickRow(listView, "alice")
        assertEquals(listOf("bob", "alice"), activity.selectedContactIdList)
    }

    @Test
    fun multiSelectRefusesOneMoreThanTheMaxWithItsTip() {
        // max is 2, so the third tap, on Dan, is refused and maxTip shows as a toast.
        val activity = openSelect { max = 1 + 1; maxTip = "At most 2" }
        val listView = list(activity)
        clickRow(listView, "alice")
        clickRow(listView, "Bob")
        clickRow(listView, "Dan")
        assertEquals(listOf("alice", "bob"), activity.selectedContactIdList)
        assertEquals("At most 2", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sendMessageModeAlsoPicksDiscussions() {
        // In transfer mode the picker adds one header row that opens the federation's discussions
        // inside the picker.
        val activity = openSelect { selectToHandleAction = TransferMessageControlAction() }
        val listView = list(activity)
        assertEquals(1, listView.headerViewsCount)
        listView.adapter.getView(0, null, listView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SearchContent.SEARCH_DISCUSSION_FEDERATION), activity.selectHeaderSearchContents)
        val discussions = activity.findViewById<ListView>(R.id.lw_items)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.friends_title).visibility)
        // Position 1 of the discussion list is d2, Lunch. Picking it sets its isSelect flag and
        // puts its id in the selection.
        discussions.performItemClick(null, 1, 0)
        assertEquals(listOf("d2"), activity.selectedContactIdList)
        assertTrue((discussions.adapter.getItem(1) as FederationDiscussion).isSelect)
    }

    @Test
    fun discussionListOpensTheTappedChatAndSaysWhenThereIsNone() {
        // The list keeps the server's order, Project then Lunch. A tap starts the chat screen with
        // the discussion id as session id and return_back set.
        val activity = Robolectric.buildActivity(FederationDiscussionListActivity::class.java,
            FederationDiscussionListActivity.getIntent(backend.context, "F1")).setup().get()
        val listView = activity.findViewById<ListView>(R.id.lw_items)
        assertEquals(listOf("Project", "Lunch"), (0 until listView.adapter.count).map { (listView.adapter.getItem(it) as FederationDiscussion).title })
        listView.performItemClick(null, 0, 0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("d1", intent.getStringExtra(ChatDetailActivity.DATA_SESSION_ID))
        assertTrue(intent.getBooleanExtra("return_back", false))

        // F2 has no discussion, so the empty layout is shown with its text.
        val empty = Robolectric.buildActivity(FederationDiscussionListActivity::class.java,
            FederationDiscussionListActivity.getIntent(backend.context, "F2")).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.layout_no_discussions).visibility)
        assertEquals("No discussion", empty.findViewById<TextView>(R.id.tv_no_data).text)
    }

    @Test
    fun collectNoticeNamesAKeptUserByNameAndAnUnknownOneById() {
        // bob is a kept user of F1 and is named Bob; zed is not kept, so the notice falls back to
        // the id.
        val notice = RedEnvelopeCollectChatItemView(backend.context).apply {
            refreshItemView(RedEnvelopeChatMessage1().apply { collectorId = "bob"; mFromDomain = "F1"; ownerId = "zed"; mToDomain = "F1" })
        }
        assertEquals("Bob collected zed's red envelope", notice.findViewById<TextView>(R.id.tv_notice).text.toString())
    }

    @Test
    fun rowsShowNamesMarksAndTheRemoveControlWithItsTapGuard() {
        // bob's row is filled from the local store, and refreshView with true shows the remove
        // control.
        val user = FederationManager.queryLocalUserOrNull(backend.context, "F1", "bob")!!
        val removed = ArrayList<ShowListItem>()
        val cell = FederationChatInfoContactItemView(backend.context).apply {
            addOrRemoveListener = FederationChatInfoFragment.AddOrRemoveListener { removed.add(it) }
            refreshView(user, true)
        }
        assertEquals("Bob", cell.findViewById<TextView>(R.id.user_list_name).text)
        // Of two taps on remove, only the first reaches the listener.
        cell.findViewById<View>(R.id.user_remove).performClick()
        cell.findViewById<View>(R.id.user_remove).performClick()
        assertEquals(listOf(user), removed)
        // With false, the remove control is hidden.
        cell.refreshView(user, false)
        assertEquals(View.GONE, cell.findViewById<View>(R.id.user_remove).visibility)

        val discussion = FederationDiscussion("d1", "F1", "Project").apply { select(true) }
        val row = FederationDiscussionListItemView(backend.context)
        // In SELECT mode the discussion row shows its select mark in place of the arrow. Single
        // select hides the mark too, and NO_SELECT brings the arrow back.
        row.setSelectMode(UserSelectActivity.SelectMode.SELECT)
        row.refreshView(discussion)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_select).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.arrow_image).visibility)
        row.setSingleSelect(true)
        row.refreshView(discussion)
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_select).visibility)
        row.setSelectMode(UserSelectActivity.SelectMode.NO_SELECT)
        row.refreshView(discussion)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.arrow_image).visibility)
        assertEquals("Project", row.findViewById<TextView>(R.id.discussion_list_head_title).text)
    }
}
