/*
 * Lists the states a red packet shows; each one starts at STATE_INIT.
 */
package com.selnotro.atwork.infrastructure.model.wallet_1

/** What a red packet shows to this user. */
enum class RedPacketStatus {
    STATE_INIT,
    STATE_RECEIVED,
    STATE_SNATCHED_OUT,
    STATE_EXPIRED,
}
