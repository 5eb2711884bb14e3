/*
 * Checks the red packet notify queue and the status cache. Flushing queued messages resets their
 * cached status and broadcasts a refresh listing their packet ids. Clearing the cache keeps only
 * settled statuses. A local receiver records the id list of each refresh broadcast.
 */
package com.selnotro.atwork.modules.wallet_1.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.modules.chat.util.ChatDetailExposeBroadcastSender
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RedPacketNotifyManagerTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Holds one id list per refresh broadcast, in the order they arrive.
     */
    private val refreshed = mutableListOf<List<String>>()

    private fun listen() = LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshed += intent.getStringArrayListExtra(ChatDetailExposeBroadcastSender.DATA_RED_PACKET_IDS)!!
        }
    }, IntentFilter(ChatDetailExposeBroadcastSender.ACTION_REFRESH_RED_PACKET_LIST_VIEW_UI))

    @Test
    fun flushDropsTheQueuedPacketsCachedStatusAndRefreshesThemOnce() {
        listen()
        val message = RedEnvelopeChatMessage1().apply { redPacketId = "n1" }
        // Caches a received status for "n1", which the next line confirms before the flush.
        RedPacketNotifyManager.updateRedPacketStatus("n1", RedPacketStatus.STATE_RECEIVED)
        assertEquals(RedPacketStatus.STATE_RECEIVED, redPacketStatusManager.queryRedPacketStatusFast(message))

        // Queues the same message twice, plus one message without a packet id.
        RedPacketNotifyManager.addRedPacketNotify(listOf(message, message, RedEnvelopeChatMessage1()))
        RedPacketNotifyManager.redPacketNotify(context)
        RedPacketNotifyManager.redPacketNotify(context)
        // Delivers the pending local broadcasts before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // The flush sets the cached status back to STATE_INIT.
        assertEquals(RedPacketStatus.STATE_INIT, redPacketStatusManager.queryRedPacketStatusFast(message))
        // Each of the two flushes produces one broadcast listing "n1" once; the duplicate and the
        // message without an id add nothing.
        assertEquals(listOf(listOf("n1"), listOf("n1")), refreshed)
    }

    @Test
    fun clearKeepsSettledStatusesOnly() {
        // "c1" is given a status that is not settled and "c2" a settled one.
        updateRedPacketStatusInfo("c1", RedPacketStatus.STATE_INIT)
        updateRedPacketStatusInfo("c2", RedPacketStatus.STATE_EXPIRED)

        clearRedPacketStatusInfo()

        // The concrete type is needed to reach `queryRedPacketStatusInfoFast`.
        val manager = redPacketStatusManager as RedPacketStatusManager
        assertEquals(null, manager.queryRedPacketStatusInfoFast("c1"))
        assertEquals(RedPacketStatus.STATE_EXPIRED, manager.queryRedPacketStatusInfoFast("c2")!!.status)
    }
}
