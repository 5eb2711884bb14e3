/*
 * Lifecycle of one remote status query for a red packet id.
 */
package com.selnotro.atwork.modules.wallet_1.manager

enum class RedPacketQueryStatus {
    QUERYING,

    SUCCESS,

    FAIL,
}
