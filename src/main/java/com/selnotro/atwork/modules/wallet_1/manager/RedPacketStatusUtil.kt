/*
 * Top-level functions that forward each call to one shared status manager. The JVM name gives Java
 * callers a single RedPacketStatusUtil class.
 */
@file:JvmName("RedPacketStatusUtil")

package com.selnotro.atwork.modules.wallet_1.manager

import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus

/**
 * Built on first access by Kotlin's default synchronized lazy, so every caller shares one
 * instance.
 */
val redPacketStatusManager: IRedPacketStatusManager by lazy {
    RedPacketStatusManager()
}


/**
 * Forwards to the manager that owns the per-id query-status map. StatusRunnable checks this map
 * before it fetches.
 */
fun removeRedPacketStatusQueryRemoteStatusData(redPacketId: String) {
    redPacketStatusManager.removeRedPacketStatusQueryRemoteStatusData(redPacketId)
}

fun removeRedPacketStatusInfo(redPacketId: String) {
    redPacketStatusManager.removeRedPacketStatusInfo(redPacketId)
}

fun updateRedPacketStatusInfo(redPacketId: String, redPacketStatus: RedPacketStatus) {
    redPacketStatusManager.updateRedPacketStatusFast(redPacketId, redPacketStatus)
}


fun clearRedPacketStatusQueryRemoteStatusData() {
    redPacketStatusManager.clearRedPacketStatusQueryRemoteStatusData()
}

fun clearRedPacketStatusInfo() {
    redPacketStatusManager.clearRedPacketStatusInfo()
}
