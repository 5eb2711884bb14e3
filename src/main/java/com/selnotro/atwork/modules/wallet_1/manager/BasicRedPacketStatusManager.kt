/*
 * Keeps a per-id cache of red packet statuses and, for remote queries, a per-id query state and
 * the Future running each query on a shared cached thread pool. Subclasses supply
 * queryRedPacketStatusAndUpdateRemoteRequest and use the protected maps and executor. The methods
 * here read, overwrite, cancel and clear those entries. Cancelling finds each Future under the
 * same redPacketId key as its query state.
 */
package com.selnotro.atwork.modules.wallet_1.manager

import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class BasicRedPacketStatusManager : IRedPacketStatusManager {

    /**
     * Reads the state carried on the message itself rather than the id-keyed cache, so it may be
     * stale.
     */
    override fun queryRedPacketStatusFast(msg: RedEnvelopeChatMessage1): RedPacketStatus? {
        return msg.mRedEnvelopeState
    }

    fun queryRedPacketStatusInfoFast(redPacketId: String): RedPacketStatusInfo? {
        return redPacketStatusData[redPacketId]
    }

    override fun removeRedPacketStatusInfo(redPacketId: String) {
        redPacketStatusData.remove(redPacketId)
    }

    override fun removeRedPacketStatusQueryRemoteStatusData(redPacketId: String) {
        // cancel(true) may interrupt a query already running on the pool; an id with no Future is
        // skipped.
        redPacketStatusQueryRemoteFutureData[redPacketId]?.cancel(true)
        redPacketStatusQueryRemoteStatusData.remove(redPacketId)
    }

    override fun updateRedPacketStatusFast(redPacketId: String, redPacketStatus: RedPacketStatus) {
        redPacketStatusData[redPacketId] = RedPacketStatusInfo(redPacketStatus)
    }

    override fun clearRedPacketStatusQueryRemoteStatusData() {
        // Only QUERYING entries have their Futures cancelled. With {a: QUERYING, b: FAIL}, a's
        // Future is cancelled, then both maps are emptied, so b's record goes too.
        val queryingStatusData = redPacketStatusQueryRemoteStatusData.filterValues {
            it == RedPacketQueryStatus.QUERYING
        }

        queryingStatusData.map {
            redPacketStatusQueryRemoteFutureData[it.key]
        }.forEach {
            it?.cancel(true)
        }

        redPacketStatusQueryRemoteFutureData.clear()
        redPacketStatusQueryRemoteStatusData.clear()
    }

    override fun clearRedPacketStatusInfo() {
        // Drops only STATE_INIT entries; every other cached status survives this clear.
        redPacketStatusData.values.removeAll {
            it.status == RedPacketStatus.STATE_INIT
        }
    }


    /**
     * Concurrent maps: queries write them from pool and coroutine threads while the UI thread
     * reads and clears them.
     */
    protected val redPacketStatusData: ConcurrentHashMap<String, RedPacketStatusInfo> = ConcurrentHashMap()

    protected val redPacketStatusQueryRemoteStatusData = ConcurrentHashMap<String, RedPacketQueryStatus>()

    protected val redPacketStatusQueryRemoteFutureData = ConcurrentHashMap<String, Future<*>>()

    protected val queryRemoteExecutorService: ExecutorService = Executors.newCachedThreadPool()
}
