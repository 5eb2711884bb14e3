/*
 * Singleton that collects red packet messages and pushes status changes to the chat UI. Messages
 * queued by addRedPacketNotify wait until redPacketNotify runs. That run clears each id's cached
 * status and query state, asks the chat screen to redraw those ids, and empties the queue. The
 * public updateRedPacketStatus overloads store a new status for one id and refresh only that id.
 */
package com.selnotro.atwork.modules.wallet_1.manager

import android.content.Context
import com.velbevan.ktx.string.isNotNullAndEmpty
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.AssetsRedPacketsResponse
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.modules.chat.util.ChatDetailExposeBroadcastSender
import java.util.ArrayList

object RedPacketNotifyManager {
    private val mRedPacketMessageList: MutableList<RedEnvelopeChatMessage1> = arrayListOf()


    fun addRedPacketNotify(messages : List<RedEnvelopeChatMessage1>){
        messages.forEach{
            // contains uses the message's equals, so an already queued message is not added again.
            if (!mRedPacketMessageList.contains(it))  mRedPacketMessageList.add(it)
        }
    }


    fun redPacketNotify(context: Context){
        if (mRedPacketMessageList.isNotEmpty()){
            updateRedPacketStatus(context)
        }
    }

    private fun updateRedPacketStatus(context: Context){
        mRedPacketMessageList.map {
            it.redPacketId
        }.filterNotNull().let {redPackIds ->
            redPackIds.forEach {
                removeRedPacketStatusQueryRemoteStatusData(it)
                removeRedPacketStatusInfo(it)
            }
            ChatDetailExposeBroadcastSender.refreshRedPacketListViewUI(redPackIds.toCollection(ArrayList()))
        }
        mRedPacketMessageList.clear()
    }

    fun updateRedPacketStatus(context: Context, response: AssetsRedPacketsResponse?) {
        // Returns without updating when the response, its packet or its id is null, or the id is
        // empty.
        val redPacketId = response?.redPacket?.redPacketId.takeIf { it.isNotNullAndEmpty() } ?: return
        val redStatus = response?.redPacket?.getRedPacketState(context) ?: return
        updateRedPacketStatusInfo(redPacketId, redStatus)
        ChatDetailExposeBroadcastSender.refreshRedPacketListViewUI(arrayListOf(redPacketId))
    }


    fun updateRedPacketStatus(redPacketId: String, redPacketStatus: RedPacketStatus) {
        updateRedPacketStatusInfo(redPacketId, redPacketStatus)
        ChatDetailExposeBroadcastSender.refreshRedPacketListViewUI(arrayListOf(redPacketId))
    }
}
