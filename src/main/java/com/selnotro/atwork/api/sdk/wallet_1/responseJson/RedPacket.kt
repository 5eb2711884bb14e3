/*
 * Derives a packet's display state from its collectors, count and expiry.
 */
package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import android.content.Context
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import java.io.Serializable

/** A red packet as the server shows it; its collectors are wallet (device) ids. */
class RedPacket(val redPacketId: String?) : Serializable {
    val ownerId: String? = null
    val amount: Long = 0
    val count: Int = 0
    val expireTime: Long = 0
    val collectors: List<String>? = null

    /**
     * A count of 0 never counts as snatched out; with count 3 it takes 3 collectors.
     */
    fun snatchedOut(): Boolean = count > 0 && collectors.orEmpty().size >= count

    /**
     * An expireTime of 0 means never expired; otherwise the packet expires at that millisecond.
     */
    fun expired(): Boolean = expireTime in 1..TimeUtil.getCurrentTimeInMillis()

    fun collectContainsMe(context: Context): Boolean = collectors.orEmpty().contains(AtworkConfig.getDeviceId())

    /**
     * Order matters: a packet the user collected shows as received even after it runs out or
     * expires.
     */
    fun getRedPacketState(context: Context): RedPacketStatus? = when {
        collectContainsMe(context) -> RedPacketStatus.STATE_RECEIVED
        snatchedOut() -> RedPacketStatus.STATE_SNATCHED_OUT
        expired() -> RedPacketStatus.STATE_EXPIRED
        else -> RedPacketStatus.STATE_INIT
    }
}
