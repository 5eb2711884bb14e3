/*
 * Declares the red packet status cache contract: fast local reads, a query that also starts a
 * remote refresh, and per-id or bulk removal of cached statuses and query state.
 */
package com.selnotro.atwork.modules.wallet_1.manager

import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1

interface IRedPacketStatusManager {

    /**
     * 快速查询本地数据中的红包状态，可能是旧数据
     */
    fun queryRedPacketStatusFast(msg: RedEnvelopeChatMessage1): RedPacketStatus?

    /**
     * 查询红包状态，同时发送请求更新红包状态
     */
    fun queryRedPacketStatusAndUpdateRemoteRequest(msg: RedEnvelopeChatMessage1)

    /**
     * 从混存删除状态信息
     */
    fun removeRedPacketStatusInfo(redPacketId: String)

    /**
     *  清除查询状态，移除之前的查询状态并取消查询执行
     */
    fun removeRedPacketStatusQueryRemoteStatusData(redPacketId: String)

    /**
     * Overwrites any cached status for the id without making a remote call.
     */
    fun updateRedPacketStatusFast(redPacketId: String, redPacketStatus: RedPacketStatus)

    fun clearRedPacketStatusQueryRemoteStatusData()

    fun clearRedPacketStatusInfo()
}
