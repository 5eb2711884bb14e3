/*
 * Works out how much time a red packet has left.
 */
package com.selnotro.atwork.infrastructure.model.wallet_1

import com.selnotro.atwork.infrastructure.utils.TimeUtil

/** A red packet whose rest is kept back until it expires (expire_time in ms). */
class RedPacketInfo(val amount: Long?, private val expire_time: Long?) {

    /**
     * Gives the milliseconds left, never below 0: an expiry 5000 ms ahead gives 5000, and a null
     * or past expiry gives 0.
     */
    fun expirationDuration(): Long = maxOf(0L, (expire_time ?: 0L) - TimeUtil.getCurrentTimeInMillis())
}
