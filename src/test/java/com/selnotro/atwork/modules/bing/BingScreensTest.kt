/*
 * Drives the Bing screens end to end under Robolectric, with BingDaoService as the store that each
 * screen reads and writes. Most tests seed one Bing through saveBing and ask an activity's static
 * startActivity to launch a screen. They then use open to build the requested activity from the
 * recorded intent, and check its views and the stored record. The popup-menu tests share
 * detailWithPopupItemClicked, which opens the detail screen, shows the title-bar menu and clicks
 * one item by its label. The After hook clears the watermark setting because the singleton
 * settings outlive each test.
 */
package com.selnotro.atwork.modules.bing

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bluewhale.windtalk.R
import com.google.android.material.tabs.TabLayout
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.model.Employee
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.bing.BingMember
import com.selnotro.atwork.infrastructure.model.bing.BingRoom
import com.selnotro.atwork.infrastructure.model.bing.BingSourceInfo
import com.selnotro.atwork.infrastructure.shared.BingShareInfo
import com.selnotro.atwork.modules.bing.activity.BingDenoiseSettingActivity
import com.selnotro.atwork.modules.bing.activity.BingDetailActivityV2
import com.selnotro.atwork.modules.bing.activity.BingPopupActivity
import com.selnotro.atwork.modules.bing.activity.BingReadUnreadActivityV2
import com.selnotro.atwork.modules.bing.activity.BingUrgeActivity
import com.selnotro.atwork.modules.bing.activity.NewBingActivityV2
import com.selnotro.atwork.modules.chat.dao.BingDaoService
import com.selnotro.atwork.modules.group.activity.UserSelectActivity
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.main.helper.MainFabPopupHelper
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction
import com.selnotro.atwork.modules.main.model.MainParentLayout
import com.velbevan.workplus.ui.component.W6sSwitchView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BingScreensTest {

    /**
     * shadowOf(app) records activities started with the application as context, and open reads
     * that queue when it is given no launching activity.
     */
    private val app = RuntimeEnvironment.getApplication()

    private val store = BingDaoService.getInstance()

    /**
     * A list item with only an id and a title. The member label of the new-Bing screen shows these
     * titles as "To: Ann, Bob".
     */
    private class Member(private val memberId: String, private val name: String) : ShowListItem {
        override fun getId() = memberId
        override fun getTitle() = name
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    @After
    fun resetDomainSettings() {
        DomainSettingsManager.getInstance().bingWatermarkFeature = null
    }

    /**
     * Seeds Bing b1 with two unread members and one read member (third constructor field true).
     * The detail, read/unread and urge tests all rely on this 2/1 split.
     */
    private fun saveBing(): BingRoom {
        val bing = BingRoom("b1", "Server down", 1L, false, listOf(
            BingMember("u1", "Ann", false, 0), BingMember("u2", "Bob", false, 0), BingMember("u3", "Cy", true, 0)
        ))
        store.saveBing(app, bing)
        return bing
    }

    /**
     * A fully set-up main activity, used as the launching context.
     */
    private fun launcher(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Starts the screen that the launcher's last startActivity asked for. */
    private fun <T : Activity> open(from: Activity?, type: Class<T>): T {
        // nextStartedActivity consumes the intent, so a second open for the same launch would get
        // null and fail on intent.component.
        val intent = if (from == null) shadowOf(app).nextStartedActivity else shadowOf(from).nextStartedActivity
        // Checks the target class before building the screen, so a wrong launch fails here rather
        // than on a later cast.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Advances the main looper by one second so posted and delayed UI work runs before the next
     * check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    @Test
    fun newBingIsStoredWithItsMembersAndShownInTheDetail() {
        val main = launcher()
        NewBingActivityV2.startActivity(main, BingSourceInfo(), arrayListOf(Member("u1", "Ann"), Member("u2", "Bob")))
        val newBing = open(main, NewBingActivityV2::class.java)
        assertEquals("To: Ann, Bob", text(newBing, R.id.tv_bing_members))

        newBing.findViewById<EditText>(R.id.et_bing_content).setText("Server down")
        newBing.findViewById<View>(R.id.btn_bing_send).performClick()

        // Sending finishes the screen and starts the detail. peekNextStartedActivity reads that
        // intent without consuming it, so the open below can still take it.
        assertTrue(newBing.isFinishing)
        val bing = store.queryBing(app, shadowOf(newBing).peekNextStartedActivity().getStringExtra("DATA_BING_ROOM_ID")!!)!!
        // Members are saved unread with zero urges, in the order they were passed.
        assertEquals(listOf(BingMember("u1", "Ann", false, 0), BingMember("u2", "Bob", false, 0)), bing.members)
        val detail = open(newBing, BingDetailActivityV2::class.java)
        assertEquals("Server down", text(detail, R.id.tv_bing_content))
    }

    @Test
    fun newBingFromTheMainScreenPicksItsMembersAndStoresTheUsersName() {
        // The sender name is read from the login_user_info preferences. commit writes them
        // synchronously before the main screen starts.
        app.getSharedPreferences("login_user_info", 0).edit().putString("login_user_name", "Zoe").putString("login_user_username", "zoe").commit()
        val main = launcher()
        // Reaches the new-Bing screen through the main screen's floating-menu action instead of
        // the static starter.
        MainFabPopupHelper.handleItemClick(main, MainFlowEntryAction.NEW_BING, MainParentLayout.IN_CHAT_LIST, View(main), "")
        val newBing = open(main, NewBingActivityV2::class.java)
        newBing.findViewById<View>(R.id.btn_bing_add_members).performClick()
        // The member picker is started for a result. The test builds the picker from that request,
        // picks two employees and confirms. It then hands the picker's result code and intent back
        // with receiveResult, doing the framework's round trip by hand.
        val request = shadowOf(newBing).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(UserSelectActivity::class.java, request.intent).setup().get()
        picker.action(Employee("u1", "Ann"))
        picker.action(Employee("u2", "Bob"))
        picker.findViewById<View>(R.id.tv_user_select_confirm).performClick()
        shadowOf(newBing).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("To: Ann, Bob", text(newBing, R.id.tv_bing_members))

        newBing.findViewById<View>(R.id.btn_bing_send).performClick()
        val bing = store.queryBing(app, shadowOf(newBing).peekNextStartedActivity().getStringExtra("DATA_BING_ROOM_ID")!!)!!
        assertEquals(listOf(BingMember("u1", "Ann", false, 0), BingMember("u2", "Bob", false, 0)), bing.members)
        // The stored sender name is the display name "Zoe", not the username "zoe".
        assertEquals("Zoe", bing.senderName)
    }

    @Test
    fun detailShowsTheBingWithUnreadAndReadTabs() {
        saveBing()
        BingDetailActivityV2.startActivity(app, "b1")
        val detail = open(null, BingDetailActivityV2::class.java)
        val tabs = detail.findViewById<TabLayout>(R.id.tl_bing_read_status)
        // The tab labels sit in each tab's custom view, so both text and colour are read from
        // there.
        fun tabText(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_bing_tab)

        assertEquals("Server down", text(detail, R.id.tv_bing_content))
        assertEquals("Unread (2)", tabText(0).text.toString())
        assertEquals("Read (1)", tabText(1).text.toString())
        // The unread tab starts selected and lists the two unread members, one per line.
        assertEquals("Ann\nBob", text(detail, R.id.tv_bing_members))
        assertEquals(ContextCompat.getColor(app, R.color.bing_tab_selected), tabText(0).currentTextColor)

        // Selecting the read tab swaps the member list to the read member and swaps the two tab
        // colours.
        tabs.getTabAt(1)!!.select()

        assertEquals("Cy", text(detail, R.id.tv_bing_members))
        assertEquals(ContextCompat.getColor(app, R.color.bing_tab_selected), tabText(1).currentTextColor)
        assertEquals(ContextCompat.getColor(app, R.color.bing_tab_unselected), tabText(0).currentTextColor)
        // getRootHeight is expected to equal the laid-out height of the fragment container's first
        // child.
        assertEquals(detail.findViewById<View>(R.id.fl_single_fragment).getChildAt(0).height, (detail as BingDetailActivityV2).getRootHeight())
    }

    /**
     * Lets a container found as a View be indexed like a ViewGroup.
     */
    private fun View.getChildAt(i: Int) = (this as ViewGroup).getChildAt(i)

    private fun detailWithPopupItemClicked(title: String): BingDetailActivityV2 {
        saveBing()
        BingDetailActivityV2.startActivity(app, "b1")
        val detail = open(null, BingDetailActivityV2::class.java)
        detail.findViewById<View>(R.id.title_bar_common_right_text).performClick()
        // The menu is a popup window whose content view holds one TextView per item, in exactly
        // this order.
        val items = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        assertEquals(listOf("Edit", "Delete", "Urge", "Recall"), (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() })
        (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text == title }.performClick()
        // Lets the clicked action's posted work and dialogs settle before the caller checks them.
        idle()
        return detail
    }

    @Test
    fun popupEditChangesTheContent() {
        val detail = detailWithPopupItemClicked("Edit")
        // Edit opens an alert dialog whose custom view is the EditText. Pressing its positive
        // button saves the new content and refreshes the detail text.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("Server back up")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals("Server back up", store.queryBing(app, "b1")!!.content)
        assertEquals("Server back up", text(detail, R.id.tv_bing_content))
    }

    @Test
    fun popupDeleteRemovesTheBingAndCloses() {
        val detail = detailWithPopupItemClicked("Delete")
        // Delete removes the stored record and finishes the detail screen.
        assertNull(store.queryBing(app, "b1"))
        assertTrue(detail.isFinishing)
    }

    @Test
    fun popupUrgeOpensTheUrgeScreen() {
        val detail = detailWithPopupItemClicked("Urge")
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(BingUrgeActivity::class.java.name, intent.component!!.className)
        // Urge passes the Bing id under the same extra key that the detail screen uses.
        assertEquals("b1", intent.getStringExtra("DATA_BING_ROOM_ID"))
    }

    @Test
    fun popupRecallMarksTheBingAndSwapsTheMenu() {
        val detail = detailWithPopupItemClicked("Recall")
        // Recall sets the stored flag and replaces the menu bar with the recalled label.
        assertTrue(store.queryBing(app, "b1")!!.recalled)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_bing_menu).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_bing_recalled).visibility)
    }

    @Test
    fun popupScreenShowsTheIncomingBingFullScreen() {
        saveBing()
        val main = launcher()
        BingPopupActivity.startActivity(main, "b1")
        // The starter applies the push_right_in enter animation on the launching activity.
        assertEquals(R.anim.push_right_in, shadowOf(main).pendingTransitionEnterAnimationResourceId)
        val popup = open(main, BingPopupActivity::class.java)

        assertEquals("Server down", text(popup, R.id.tv_bing_popup_content))
        // The popup is drawn under a transparent status bar, and the close view finishes it.
        assertEquals(Color.TRANSPARENT, popup.window.statusBarColor)
        popup.findViewById<View>(R.id.tv_bing_popup_close).performClick()
        assertTrue(popup.isFinishing)
    }

    @Test
    fun readUnreadScreenListsWhoHasReadAndWhoHasNot() {
        saveBing()
        val main = launcher()
        BingReadUnreadActivityV2.startActivity(main, "b1")
        val screen = open(main, BingReadUnreadActivityV2::class.java)

        // Each text starts with its count header and then lists one member per line.
        assertEquals("Unread (2)\nAnn\nBob", text(screen, R.id.tv_bing_unread_members))
        assertEquals("Read (1)\nCy", text(screen, R.id.tv_bing_read_members))
    }

    @Test
    fun urgeRecordsAnUrgeForTheUnreadMembersOnly() {
        saveBing()
        val main = launcher()
        BingUrgeActivity.startActivity(main, "b1")
        val urge = open(main, BingUrgeActivity::class.java)
        assertEquals("Ann\nBob", text(urge, R.id.tv_bing_urge_members))

        urge.findViewById<View>(R.id.btn_bing_urge).performClick()

        // Only the two unread members have their urge count raised, from 0 to 1. The read member
        // stays at 0, and the screen finishes after the click.
        assertEquals(listOf(1, 1, 0), store.queryBing(app, "b1")!!.members.map { it.urgeCount })
        assertTrue(urge.isFinishing)
    }

    @Test
    fun denoiseSwitchIsLoadedFromAndSavedToTheSettings() {
        // Built without an intent; nothing is saved yet, so the switch starts off.
        val setting = Robolectric.buildActivity(BingDenoiseSettingActivity::class.java).setup().get()
        val switcher = setting.findViewById<W6sSwitchView>(R.id.denoise_switcher)
        assertEquals("Settings", text(setting, R.id.title_bar_common_title))
        assertFalse(switcher.isChecked)

        switcher.performClick()

        assertTrue(switcher.isChecked)
        // The click saves at once to BingShareInfo, and a newly built screen loads the saved value
        // back.
        assertTrue(BingShareInfo.getInstance().getDenoise(app))
        val again = Robolectric.buildActivity(BingDenoiseSettingActivity::class.java).setup().get()
        assertTrue(again.findViewById<W6sSwitchView>(R.id.denoise_switcher).isChecked)
    }

    @Test
    fun watermarkIsLaidOnlyWhenTheDomainSaysShow() {
        // The watermark view is added for the value "SHOW"; with "hide", findViewById finds
        // nothing.
        DomainSettingsManager.getInstance().bingWatermarkFeature = "SHOW"
        assertNotNull(Robolectric.buildActivity(BingDenoiseSettingActivity::class.java).setup().get().findViewById(R.id.v_water_mark))

        DomainSettingsManager.getInstance().bingWatermarkFeature = "hide"
        assertNull(Robolectric.buildActivity(BingDenoiseSettingActivity::class.java).setup().get().findViewById(R.id.v_water_mark))
    }
}
