/*
 * Checks the entries the main screen places in its title bar and above the chat list, and what
 * tapping them starts. The screen reads the static config and the DomainSettingsManager singleton
 * when it lays out its entries. Pausing and resuming the activity makes changed settings show up,
 * and tapping "More" opens the popup menu. The shared settings are reset after each test.
 */
package com.selnotro.atwork.modules.main.helper

import android.view.ViewGroup
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.modules.bing.activity.NewBingActivityV2
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.main.manager.resetFlowEntrySettings
import com.selnotro.meet.api.model.WpMeetUser
import com.velbevan.meet.activity.MeetGroupVoipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class MainFabPopupHelperTest {

    @After
    fun tearDown() = resetFlowEntrySettings()

    /**
     * Assumes every child of the area is a TextView and lists their texts in order.
     */
    private fun titles(area: ViewGroup) = (0 until area.childCount).map { (area.getChildAt(it) as TextView).text.toString() }

    @Test
    fun mainScreenShowsEntriesOfSettingsAndMoreOpensPopup() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val rightArea = activity.findViewById<ViewGroup>(R.id.right_compat_view)
        val titleBar = rightArea.getChildAt(rightArea.childCount - 1) as ViewGroup
        // The default title bar shows More, Search and Bing, and the row above the chat list shows
        // Calendar and Meeting.
        assertEquals(listOf("More", "Search", "Bing"), titles(titleBar))
        assertEquals(listOf("Calendar", "Meeting"), titles(activity.findViewById(R.id.ll_main_flow_above_chat_list)))

        // Child 2 is Bing, per the order asserted above.
        titleBar.getChildAt(2).performClick()
        assertEquals(NewBingActivityV2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        DomainSettingsManager.getInstance().bingEnabled = false
        DomainSettingsManager.getInstance().envSettings["FEDERATION_ENABLED"] = "1"
        // The settings are changed on the singleton directly; pausing and resuming is what makes
        // the screen lay out its entries again.
        controller.pause().resume()
        // FEDERATION has no image: its icon-font glyph stands above its title.
        assertEquals(listOf("More", "Search", "F\nFederation"), titles(titleBar))

        // Child 0 is "More", which opens a popup menu rather than starting an activity.
        titleBar.getChildAt(0).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertEquals(listOf("New group", "Add friend", "Scan", "Status"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
    }

    @Test
    fun meetingEntryOpensGroupMeetingForLoggedInUser() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The logged-in user's id is written to the "login_user_info" preferences before the tap,
        // so the meeting screen receives it as "u1".
        activity.getSharedPreferences("login_user_info", 0).edit().putString("login_user_id", "u1").commit()
        // Child 1 of the row is Meeting, per the default order Calendar, Meeting.
        activity.findViewById<ViewGroup>(R.id.ll_main_flow_above_chat_list).getChildAt(1).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MeetGroupVoipActivity::class.java.name, intent.component!!.className)
        assertEquals("u1", intent.getParcelableExtra<WpMeetUser>("MEET_USER_DATA")!!.userId)
    }
}
