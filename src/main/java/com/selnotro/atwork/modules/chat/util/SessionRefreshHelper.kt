/*
 * Sends an in-app broadcast with no extras under ACTION_REFRESH_SESSION_LIST, delivered only to
 * receivers registered with LocalBroadcastManager.
 */
package com.selnotro.atwork.modules.chat.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.w6s.ctxApp

/** Asks the session list to show the sessions again. */
object SessionRefreshHelper {

    const val ACTION_REFRESH_SESSION_LIST = "ACTION_REFRESH_SESSION_LIST"

    @JvmStatic
    fun notifyRefreshSession() {
        LocalBroadcastManager.getInstance(ctxApp).sendBroadcast(Intent(ACTION_REFRESH_SESSION_LIST))
    }
}
