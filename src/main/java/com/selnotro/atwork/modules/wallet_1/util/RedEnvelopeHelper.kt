/*
 * Gives callers a red packet's detail as a Flow and a way to open the detail screen. The detail
 * flow leaves out null results, so a collector sees a loaded response or nothing at all.
 */
package com.selnotro.atwork.modules.wallet_1.util

import android.content.Context
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.AssetsRedPacketsResponse
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.RedPacket
import com.selnotro.atwork.modules.wallet_1.activity.RedPacketDetailActivity
import com.selnotro.atwork.modules.wallet_1.service.getRedPacketsDetailFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

object RedEnvelopeHelper {

    /** Emits the red packet's detail once it loads, nothing when it doesn't. */
    fun redPacketsDetail(context: Context, redPacketId: String): Flow<AssetsRedPacketsResponse> =
        getRedPacketsDetailFlow(context, redPacketId).filterNotNull()

    /**
     * Hands the whole RedPacket object to RedPacketDetailActivity.start, not just its id.
     */
    fun route2RedPacketsDetail(context: Context, redPacket: RedPacket) {
        RedPacketDetailActivity.start(context, redPacket)
    }
}
