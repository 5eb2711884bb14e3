/*
 * Keeps the red-packet status shown on chat messages in step with the server. A status read tries
 * the fast cache first, then the base class. A refresh submits a StatusRunnable to the base
 * class's executor. The runnable uses a per-id query-status map to skip repeat fetches. It then
 * reads the detail flow, saves any changed message state to the database, caches the status it
 * works out and broadcasts a list refresh.
 */
package com.selnotro.atwork.modules.wallet_1.manager

import android.content.Context
import com.velbevan.db.service.repository.MessageRepository
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.velbevan.threadGear.DbThreadPoolExecutor
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.RedPacket
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.modules.chat.util.ChatDetailExposeBroadcastSender
import com.selnotro.atwork.modules.wallet_1.service.getRedPacketsDetailFlow
import com.w6s.ctxApp
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class RedPacketStatusManager : BasicRedPacketStatusManager() {

    /**
     * A message with no packet id gives null. Otherwise the cached info status wins, and the base
     * class answers only when the cache has none.
     */
    override fun queryRedPacketStatusFast(msg: RedEnvelopeChatMessage1): RedPacketStatus? {
        val redPacketId: String = msg.redPacketId ?: return null
        return queryRedPacketStatusInfoFast(redPacketId)?.status
            ?: super.queryRedPacketStatusFast(msg)
    }

    /**
     * The future is stored under the packet id. The Runnable itself starts the request and returns
     * at once, so this future completes before the network answer arrives.
     */
    override fun queryRedPacketStatusAndUpdateRemoteRequest(msg: RedEnvelopeChatMessage1) {
        val redPacketId = msg.redPacketId ?: return

        val future = queryRemoteExecutorService.submit(StatusRunnable(msg))
        redPacketStatusQueryRemoteFutureData[redPacketId] = future

    }


    inner class StatusRunnable(val msg: RedEnvelopeChatMessage1) : Runnable {

        override fun run() {
            val ctx = ctxApp
            val redPacketId = msg.redPacketId ?: return

            // After an earlier successful fetch, no new request is made; the UI is refreshed again
            // from the cached status, and only if one is cached.
            if (RedPacketQueryStatus.SUCCESS == redPacketStatusQueryRemoteStatusData[redPacketId]) {
                redPacketStatusData[redPacketId]?.let {
                    invokeHandlers(redPacketId, it.status)
                }

                return
            }

            // A request for this packet is already in flight, so this run does nothing. Otherwise
            // QUERYING is set in the same step, before the request starts, so later runs for the
            // same id stop at this check.
            if (RedPacketQueryStatus.QUERYING == redPacketStatusQueryRemoteStatusData.put(redPacketId, RedPacketQueryStatus.QUERYING)) {
                return
            }

            // mapNotNull drops empty answers, so a response without a packet emits nothing and
            // leaves the state QUERYING until onCompletion sets it.
            getRedPacketsDetailFlow(ctx, redPacketId).mapNotNull {
                it?.redPacket
            }.onEach {
                // SUCCESS is set first, so a later run for this id takes the early branch above
                // even while this handler is still working.
                redPacketStatusQueryRemoteStatusData[redPacketId] = RedPacketQueryStatus.SUCCESS

                // The message object is changed in place, so the insert below writes the server's
                // state.
                val msgChanged = checkMessageChanged(ctx, msg, it)
                if (msgChanged) {
                    // The database write runs on the database executor and is not awaited.
                    DbThreadPoolExecutor.getInstance().execute {
                        MessageRepository.getInstance().batchInsertMessages(listOf(msg))
                    }
                }

                val isSnatchedOut = it.snatchedOut()
                val isExpired = it.expired()

                // The checks run in priority order. A packet that is snatched out but was
                // collected by the current user still becomes STATE_RECEIVED, and expired is only
                // chosen when it is neither received nor snatched out.
                if (it.collectContainsMe(ctx)) {
                    updateRedPacketStatusFast(redPacketId, RedPacketStatus.STATE_RECEIVED)

                    invokeHandlers(redPacketId, RedPacketStatus.STATE_RECEIVED)
                    return@onEach
                }

                if (isSnatchedOut) {
                    updateRedPacketStatusFast(redPacketId, RedPacketStatus.STATE_SNATCHED_OUT)

                    invokeHandlers(redPacketId, RedPacketStatus.STATE_SNATCHED_OUT)
                    return@onEach
                }

                if (isExpired) {
                    updateRedPacketStatusFast(redPacketId, RedPacketStatus.STATE_EXPIRED)

                    invokeHandlers(redPacketId, RedPacketStatus.STATE_EXPIRED)
                    return@onEach
                }

                // Nothing else matched, so the packet is still open to take.
                updateRedPacketStatusFast(redPacketId, RedPacketStatus.STATE_INIT)

                invokeHandlers(redPacketId, RedPacketStatus.STATE_INIT)
            }.onCompletion {
                // A query that ends with no packet (no answer, or none in it) may run again.
                redPacketStatusQueryRemoteStatusData.replace(redPacketId, RedPacketQueryStatus.QUERYING, RedPacketQueryStatus.FAIL)
            }.catch {
                // Any failure in the flow also marks the id FAIL, even after SUCCESS was set, so
                // the next run fetches again.
                redPacketStatusQueryRemoteStatusData[redPacketId] = RedPacketQueryStatus.FAIL
            }.launchIn(getCoroutineScope(ctx))

        }


        /**
         * Returns false and leaves the message alone when the packet gives no state; otherwise it
         * returns whether the two states differed, and copies the packet's state onto the message
         * if so.
         */
        fun checkMessageChanged(
            ctx: Context,
            message: RedEnvelopeChatMessage1,
            packet: RedPacket,
        ): Boolean {
            val messageState = message.mRedEnvelopeState

            val packetState = packet.getRedPacketState(ctx) ?: return false

            val changed = messageState != packetState

            if (changed) {
                message.updateState(packetState)
            }


            return changed
        }

        /**
         * Sends a list-view refresh broadcast naming only this packet id.
         */
        fun invokeHandlers(redPacketId: String, status: RedPacketStatus) {
            ChatDetailExposeBroadcastSender.refreshRedPacketListViewUI(arrayListOf(redPacketId))
        }
    }
}
