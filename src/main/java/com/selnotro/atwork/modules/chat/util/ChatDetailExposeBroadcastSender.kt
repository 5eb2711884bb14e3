/*
 * Sends an in-app broadcast listing the red packet ids whose rows the open chat screen should bind
 * again.
 */
package com.selnotro.atwork.modules.chat.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.w6s.ctxApp

/** Tells the open chat screen which of its rows to bind again. */
object ChatDetailExposeBroadcastSender {

    const val ACTION_REFRESH_RED_PACKET_LIST_VIEW_UI = "ACTION_REFRESH_RED_PACKET_LIST_VIEW_UI"

    const val DATA_RED_PACKET_IDS = "DATA_RED_PACKET_IDS"

    @JvmStatic
    fun refreshRedPacketListViewUI(redPacketIds: ArrayList<String>) {
        // LocalBroadcastManager delivers this only to receivers registered with it for this action
        // in this process.
        LocalBroadcastManager.getInstance(ctxApp).sendBroadcast(
            Intent(ACTION_REFRESH_RED_PACKET_LIST_VIEW_UI).putStringArrayListExtra(DATA_RED_PACKET_IDS, redPacketIds)
        )
    }
}
