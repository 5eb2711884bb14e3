package com.selnotro.atwork.modules.discussion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendDiscussion
import backend.BackendRule
import backend.discussion
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.Session
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.newmessage.model.ReadStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.infrastructure.newmessage.post.notify.DiscussionNotifyMessage
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.app.waitUntil
import com.selnotro.atwork.modules.chat.activity.ChatDetailActivity
import com.selnotro.atwork.modules.chat.data.ChatSessionDataWrap
import com.selnotro.atwork.modules.chat.util.SessionRefreshHelper
import com.selnotro.atwork.modules.discussion.event.TodoEventDispatcher
import com.selnotro.atwork.modules.discussion.manager.DiscussionManager
import com.selnotro.atwork.modules.discussion.manager.DiscussionNoticeManager
import com.selnotro.atwork.modules.discussion.manager.receiveDiscussionNoticeMessage
import com.velbevan.db.service.repository.DiscussionTodoRepository
import com.velbevan.db.w6sDbWrite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscussionNoticeTest {

    @get:Rule
    val backend = BackendRule()

    private val context: Context get() = backend.context

    /**
     * Builds the notify half of a notice event. It is unread unless told otherwise, and unread
     * status is what lets an empty notice clear the stored one.
     */
    private fun notify(discussionId: String, deliveryTime: Long, read: ReadStatus = ReadStatus.Unread) = DiscussionNotifyMessage().apply {
        this.discussionId = discussionId
        this.deliveryTime = deliveryTime
        this.read = read
    }

    /**
     * The delivery id is derived from the time, so notices at different times get distinct ids.
     */
    private fun notice(discussionId: String, deliveryTime: Long, text: String) = DiscussionNoticeMessage().apply {
        this.discussionId = discussionId
        this.deliveryTime = deliveryTime
        deliveryId = "notice-$deliveryTime"
        this.text = text
    }

    private fun openChat(discussionId: String) = Robolectric.buildActivity(ChatDetailActivity::class.java, ChatDetailActivity.getIntent(context, discussionId)).setup().get()

    private fun ChatDetailActivity.banner(): View = findViewById(R.id.rl_discussion_notice)

    /**
     * This registers a receiver for session-list refresh broadcasts and returns the list it fills.
     * LocalBroadcastManager delivers through the main looper, so callers idle that looper before
     * counting.
     */
    private fun refreshes(): MutableList<Intent> = ArrayList<Intent>().also { list ->
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                list += intent
            }
        }, IntentFilter(SessionRefreshHelper.ACTION_REFRESH_SESSION_LIST))
    }

    /** The app restarts: the notices kept in memory are gone. */
    private fun forgetNoticesInMemory() {
        // This uses reflection to empty the latestDiscussionNotice map held by the
        // DiscussionNoticeManager object. get(DiscussionNoticeManager) reads the field from that
        // object instance.
        DiscussionNoticeManager::class.java.getDeclaredField("latestDiscussionNotice").apply { isAccessible = true }.let { (it.get(DiscussionNoticeManager) as MutableMap<*, *>).clear() }
    }

    @Test
    fun receivedNoticeShowsInTheChatBannerIsReadThereAndStaysReadAfterARestart() {
        val discussion = Discussion().apply { mDiscussionId = "d1" }
        // With d1 in the cache, receiving the notice updates this same Discussion object, which
        // the asserts below read.
        DiscussionManager.getInstance().discussionCache["d1"] = discussion

        // The final false marks this as a new notice rather than a removal.
        receiveDiscussionNoticeMessage(context, notify("d1", 1000), notice("d1", 1000, "Meet\nat 10"), false)

        assertEquals("Meet\nat 10", discussion.mNotice)
        assertEquals(1000L, discussion.mNoticeTime)
        assertEquals(Session.ShowType.Notice, ChatSessionDataWrap.getInstance().getSessionSafely("d1", null)!!.lastMessageShowType)
        val chat = openChat("d1")
        assertEquals(View.VISIBLE, chat.banner().visibility)
        // The banner shows a prefix followed by the notice with its line break dropped, so
        // "Meet\nat 10" becomes "Group notice:Meetat 10".
        assertEquals("Group notice:Meetat 10", chat.findViewById<TextView>(R.id.tv_discussion_notice_content).text.toString())
        // Showing the banner records a read time for d1. That is what marks the notice LocalRead
        // after the restart below.
        assertTrue(PersonalShareInfo.getInstance().getLatestReadDiscussionNoticeTime(context, "d1") > 0)
        chat.banner().performClick()
        assertEquals(View.GONE, chat.banner().visibility)

        forgetNoticesInMemory()
        assertEquals(ReadStatus.LocalRead, DiscussionNoticeManager.getLatestDiscussionNotice(context, "d1")!!.read)
        assertEquals(View.GONE, openChat("d1").banner().visibility)
    }

    @Test
    fun aNoticeOlderThanTheLastReadIsStoredAsRead() {
        PersonalShareInfo.getInstance().updateLatestReadDiscussionNoticeTime(context, "d5", 2000)

        receiveDiscussionNoticeMessage(context, notify("d5", 2000), notice("d5", 2000, "Old"), false)

        assertEquals(ReadStatus.LocalRead, DiscussionNoticeManager.getLatestDiscussionNotice(context, "d5")!!.read)
        assertEquals(View.GONE, openChat("d5").banner().visibility)
    }

    @Test
    fun removalDeletesTheNoticesTodosTellsTheTodoListenersAndRefreshesTheSessions() {
        context.w6sDbWrite { db ->
            db.execSQL("INSERT INTO discussion_todo (todo_id, discussion_id, notice_delivery_time, disabled) VALUES ('t1', 'd2', 2000, 0), ('t2', 'd2', 3000, 0)")
        }
        val removed = ArrayList<Pair<String, List<String>>>()
        val listener: (String, List<String>) -> Unit = { id, todoIds -> removed += id to todoIds }
        TodoEventDispatcher.todoNoticeRemoveListeners += listener
        val refreshes = refreshes()

        // The final true marks a removal of the notice delivered at 2000.
        receiveDiscussionNoticeMessage(context, notify("d2", 2000), notice("d2", 2000, "Removed"), true)
        // Running pending main-looper work delivers the refresh broadcast before it is counted.
        shadowOf(Looper.getMainLooper()).idle()
        // The listener is taken off again so the shared listener list does not keep it after this
        // test.
        TodoEventDispatcher.todoNoticeRemoveListeners -= listener

        assertEquals(listOf("d2" to listOf("t1")), removed)
        assertTrue(DiscussionTodoRepository.queryNoticeTodosByChatId("d2", 2000).isEmpty())
        assertEquals("t2", DiscussionTodoRepository.queryNoticeTodosByChatId("d2", 3000).single().todoId.id)
        assertEquals(1, refreshes.size)
        // Once the notice is gone, the session no longer shows a notice and falls back to Text.
        assertEquals(Session.ShowType.Text, ChatSessionDataWrap.getInstance().getSessionSafely("d2", null)!!.lastMessageShowType)
    }

    @Test
    fun anEmptyNoticeClearsTheBannerAndTheSessionsNoticeOnlyWhenUnread() {
        receiveDiscussionNoticeMessage(context, notify("d3", 1000), notice("d3", 1000, "Soon"), false)
        val chat = openChat("d3")
        // Registering only now means the refresh from the first notice is not counted.
        val refreshes = refreshes()

        // An empty notice already marked LocalRead is ignored. The stored notice and the banner
        // both stay.
        receiveDiscussionNoticeMessage(context, notify("d3", 1100, ReadStatus.LocalRead), null, false)
        assertNotNull(DiscussionNoticeManager.getLatestDiscussionNotice(context, "d3"))
        assertEquals(View.VISIBLE, chat.banner().visibility)

        // An empty unread notice clears the stored notice, resets the session and hides the banner
        // in the chat that is already open.
        receiveDiscussionNoticeMessage(context, notify("d3", 1200), null, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(DiscussionNoticeManager.getLatestDiscussionNotice(context, "d3"))
        assertEquals(Session.ShowType.Text, ChatSessionDataWrap.getInstance().getSessionSafely("d3", null)!!.lastMessageShowType)
        assertEquals(1, refreshes.size)
        assertEquals(View.GONE, chat.banner().visibility)
    }

    @Test
    fun aMemberWhoJoinedAfterTheDiscussionsNoticeSeesItOnce() {
        backend.login("u1", "t1")
        // On the server, notice time 100 is earlier than u1's join time of 200. The banner is
        // still expected to show once.
        backend.server.discussion.discussions["d4"] = BackendDiscussion("t1").apply {
            notice = "Welcome"
            noticeTime = 100
            members["u1"] = 200
        }

        val chat = openChat("d4")
        // The notice is fetched from the server after the chat opens, so the banner becomes
        // visible asynchronously.
        waitUntil { View.VISIBLE == chat.banner().visibility }
        assertEquals("Group notice:Welcome", chat.findViewById<TextView>(R.id.tv_discussion_notice_content).text.toString())
        waitUntil { PersonalShareInfo.getInstance().getLatestReadDiscussionNoticeTime(context, "d4") > 0 }

        val again = openChat("d4")
        // There is no visible change to wait for on the second open. The sleep gives background
        // work time to finish before the main looper is drained.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // The first visit recorded a read time, so the reopened chat keeps the banner hidden.
        assertEquals(View.GONE, again.banner().visibility)
    }
}
