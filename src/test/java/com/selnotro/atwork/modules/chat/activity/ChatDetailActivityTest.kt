/*
 * Runs the chat detail screen for discussion d1 against the fake backend's wallet. It checks how
 * red-packet messages render and how a packet's server status reaches the bubble, the message
 * store and a local broadcast. The Before hook logs in and loads wallet accounts; each test then
 * seeds packets with packet, inserts messages into MessageRepository and calls open. Wallet
 * answers come back on another thread, so waitFor idles the looper, re-lays the list and polls
 * until a condition yields a value or ten seconds pass. The controller is kept in a field so one
 * test can pause and resume the activity.
 */
package com.selnotro.atwork.modules.chat.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import backend.RedPacketState
import backend.wallet
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.wallet_1.RedEnvelopeType
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage
import com.selnotro.atwork.modules.chat.component.chat.redPacket.RedEnvelopeCollectChatItemView
import com.selnotro.atwork.modules.chat.component.chat.redPacket.RedEnvelopeRefundChatItemView
import com.selnotro.atwork.modules.chat.component.chat.redPacket.RightRedEnvelopeChatItemView
import com.selnotro.atwork.modules.chat.util.ChatDetailExposeBroadcastSender
import com.selnotro.atwork.modules.wallet_1.activity.RedPacketDetailActivity
import com.selnotro.atwork.modules.wallet_1.manager.RedPacketNotifyManager
import com.selnotro.atwork.modules.wallet_1.service.getAccountsInfoSync
import com.velbevan.db.service.repository.MessageRepository
import com.velbevan.threadGear.DbThreadPoolExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.FutureTask

@RunWith(RobolectricTestRunner::class)
class ChatDetailActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Read through the rule on every access, so it always gives the current test's context.
     */
    private val context get() = backend.context

    @Before
    fun loginWithWallet() {
        backend.login("me", "token")
        // Fetches the wallet account info synchronously on the test thread, before any screen is
        // opened.
        getAccountsInfoSync(context)
    }

    /** An open red packet of [count] shares on the server, collected by [collectors]. */
    private fun packet(id: String, count: Int, vararg collectors: String) = RedPacketState(id, "my-device", 200, count).apply {
        // Each collector takes 100 of the 200 total. For example, packet("p1", 2, "bob") leaves
        // one of two shares taken, which the detail screen shows as "2.00 yuan, 1 of 2 collected".
        // The expiry sits one minute ahead.
        state = "active"
        expireTime = System.currentTimeMillis() + 60_000
        collectors.forEach { collected[it] = 100 }
        // The fake server answers for this id once it is in the wallet map. Changing the returned
        // state later changes what the next request sees.
        backend.server.wallet.packets[id] = this
    }

    /**
     * Every message goes to session and discussion d1, the one open shows, and deliveryTime sets
     * the row order.
     */
    private fun redEnvelope(id: String, type: RedEnvelopeType, owner: String, time: Long) = RedEnvelopeChatMessage1().apply {
        sessionId = "d1"
        discussionId = "d1"
        redPacketId = id
        redEnvelopeType = type
        ownerId = owner
        greetings = "Best wishes"
        deliveryTime = time
    }

    /**
     * Valid only after open has run.
     */
    private lateinit var chat: ActivityController<ChatDetailActivity>

    private fun open(): RecyclerView {
        // setup runs create, start and resume; the idle then lays the list out so getChildAt
        // returns bound rows.
        chat = Robolectric.buildActivity(ChatDetailActivity::class.java, ChatDetailActivity.getIntent(context, "d1")).setup()
        return chat.get().findViewById<RecyclerView>(R.id.rv_chat_messages).also { idle(it) }
    }

    /** Idles the main looper until [done] holds (the wallet's requests answer on another thread). */
    private fun <T> waitFor(list: RecyclerView, done: () -> T?): T {
        // A ten-second deadline with 20 ms between polls allows about 500 rounds before the
        // timeout error.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            idle(list)
            // The first non-null result ends the wait and is returned.
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun idle(list: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idle()
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView create and bind the
        // child rows that the tests then read by index.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun redPacketMessagesShowAsTheirRowsAndOtherMessagesAsText() {
        // A collected notice on the user's own packet, with collector bob and the state snatched
        // out.
        val collected = redEnvelope("p1", RedEnvelopeType.red_packet_collected, "me", 2).apply {
            collectorId = "bob"
            mRedEnvelopeState = RedPacketStatus.STATE_SNATCHED_OUT
        }
        val refunded = redEnvelope("p1", RedEnvelopeType.red_packet_partial_refund, "bob", 3)
        val text = TextChatMessage().apply { sessionId = "d1"; this.text = "hi"; deliveryTime = 4 }
        // Four rows in delivery order 1 to 4: the user's packet bubble, the collected notice, the
        // refund notice and the plain text.
        MessageRepository.getInstance().batchInsertMessages(listOf(redEnvelope("p0", RedEnvelopeType.normal_red_packet, "me", 1), collected, refunded, text))
        packet("p1", 2, "bob")

        val list = open()

        val bubble = list.getChildAt(0) as RightRedEnvelopeChatItemView
        assertEquals("Best wishes", bubble.summaryView().text.toString())
        val notice = (list.getChildAt(1) as RedEnvelopeCollectChatItemView).findViewById<TextView>(R.id.tv_notice)
        assertEquals("bob collected You's red envelope,all snatched out", notice.text.toString())
        // The second ForegroundColorSpan in the notice carries the red-envelope colour.
        val red = (notice.text as Spanned).getSpans(0, notice.text.length, ForegroundColorSpan::class.java)[1]
        assertEquals(context.getColor(R.color.wallet_red_envelope_bg_color), red.foregroundColor)
        val refund = (list.getChildAt(2) as RedEnvelopeRefundChatItemView).findViewById<TextView>(R.id.tv_notice)
        assertEquals("red envelope expired,the balance rolled back", refund.text.toString())
        assertEquals("hi", (list.getChildAt(3) as TextView).text.toString())

        (refund.parent as View).performClick()
        val detail = waitFor(list) { shadowOf(list.context as ChatDetailActivity).nextStartedActivity }
        assertEquals(RedPacketDetailActivity::class.java.name, detail.component!!.className)
        val shown = Robolectric.buildActivity(RedPacketDetailActivity::class.java, detail).setup().get()
        assertEquals("2.00 yuan, 1 of 2 collected", shown.findViewById<TextView>(R.id.tv_red_packet_detail).text.toString())
    }

    @Test
    fun statusChangeOnTheServerReachesTheBubbleAndTheStore() {
        packet("p2", 1, "bob-device")
        MessageRepository.getInstance().batchInsertMessages(listOf(redEnvelope("p2", RedEnvelopeType.normal_red_packet, "me", 1)))
        val list = open()

        // The state view stays empty until the wallet status arrives, so the wait takes the first
        // non-empty text. p2 has its only share taken, so the text reads "all snatched out".
        val state = waitFor(list) { (list.getChildAt(0) as RightRedEnvelopeChatItemView).stateView().text.takeIf { it.isNotEmpty() } }

        assertEquals("all snatched out", state.toString())
        // Runs an empty task on the DB executor and waits for it, so that the status write
        // submitted earlier has had its turn before the store is read.
        FutureTask {}.also { DbThreadPoolExecutor.getInstance().execute(it) }.get()
        val stored = MessageRepository.getInstance().queryMessages("d1").single() as RedEnvelopeChatMessage1
        assertEquals(RedPacketStatus.STATE_SNATCHED_OUT, stored.mRedEnvelopeState)
    }

    @Test
    fun answeredBubblesAreAskedOnceUntilTheNotifyQueueIsFlushedOnResume() {
        packet("p4", 1, "bob-device")
        // p5 starts with no collectors, so its first answer is not "snatched out".
        val settledLater = packet("p5", 1)
        val later = redEnvelope("p5", RedEnvelopeType.normal_red_packet, "me", 2)
        MessageRepository.getInstance().batchInsertMessages(listOf(redEnvelope("p4", RedEnvelopeType.normal_red_packet, "me", 1), later))
        // Counts the refresh broadcasts the screen sends; the two answered bubbles give exactly
        // two.
        var broadcasts = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter(ChatDetailExposeBroadcastSender.ACTION_REFRESH_RED_PACKET_LIST_VIEW_UI))
        val list = open()
        waitFor(list) { broadcasts.takeIf { it >= 2 } }

        // Keeps idling for about half a second more. The count must stay at 2, which shows that
        // bubbles already answered are not asked again.
        repeat(25) { idle(list); Thread.sleep(20) }
        assertEquals(2, broadcasts)

        // The server now reports p5 fully taken. The bubble changes only after the message is
        // queued in RedPacketNotifyManager and the screen goes through pause and resume.
        settledLater.collected["bob-device"] = 100
        RedPacketNotifyManager.addRedPacketNotify(listOf(later))
        chat.pause().resume()
        waitFor(list) { (list.getChildAt(1) as RightRedEnvelopeChatItemView).stateView().text.takeIf { it == "all snatched out" } }
    }

    @Test
    fun aPacketTheServerDidNotAnswerIsAskedForAgainOnTheNextBind() {
        // No p6 exists on the server yet, so the first query gets no usable status.
        MessageRepository.getInstance().batchInsertMessages(listOf(redEnvelope("p6", RedEnvelopeType.normal_red_packet, "me", 1)))
        val list = open()
        repeat(25) { idle(list); Thread.sleep(20) }

        // Creating the packet and rebinding row 0 makes the bubble ask again, and this time it
        // gets "snatched out".
        packet("p6", 1, "bob-device")
        list.adapter!!.notifyItemChanged(0)
        waitFor(list) { (list.getChildAt(0) as RightRedEnvelopeChatItemView).stateView().text.takeIf { it == "all snatched out" } }
    }

    @Test
    fun bubbleTapOpensThePacketLongPressSelectsAndTapsThenToggle() {
        packet("p3", 1)
        MessageRepository.getInstance().batchInsertMessages(listOf(redEnvelope("p3", RedEnvelopeType.normal_red_packet, "me", 1)))
        val list = open()
        val activity = shadowOf(list.context as ChatDetailActivity)
        val content = list.getChildAt(0).findViewById<View>(R.id.rl_red_envelope_main)

        // A plain tap opens the packet detail.
        content.performClick()
        assertEquals(RedPacketDetailActivity::class.java.name, waitFor(list) { activity.nextStartedActivity }.component!!.className)

        // A long press enters selection mode with this row selected and its select marker shown.
        assertTrue(content.performLongClick())
        idle(list)
        val select = list.getChildAt(0).findViewById<View>(R.id.right_red_envelope_select)
        assertEquals(View.VISIBLE, select.visibility)
        assertTrue(select.isSelected)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The row views are looked up again after idling because the list may have rebound them.
        list.getChildAt(0).findViewById<View>(R.id.rl_red_envelope_main).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // In selection mode a tap toggles the selection off and starts no activity.
        assertFalse(list.getChildAt(0).findViewById<View>(R.id.right_red_envelope_select).isSelected)
        assertNull(activity.nextStartedActivity)
    }
}
