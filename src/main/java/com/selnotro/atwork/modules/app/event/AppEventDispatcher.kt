/*
 * Sends local broadcasts that ask app screens to refresh, at one of two levels.
 */
package com.selnotro.atwork.modules.app.event

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.w6s.ctxApp

/** Tells the app screens, by a local broadcast, to show the apps again. */
object AppEventDispatcher {

    /**
     * Receivers register for this action, as MyAppsActivity does.
     */
    const val ACTION_REFRESH_APP = "ACTION_REFRESH_APP"

    /** "HEAVILY": reload the apps and their order; "MEDIALLY": only the new-app marks. */
    const val DATA_REFRESH_LEVEL = "DATA_REFRESH_LEVEL"

    @JvmStatic
    fun dispatchAndRefreshAppHeavily() = dispatch("HEAVILY")

    @JvmStatic
    fun dispatchAndRefreshAppMedially() = dispatch("MEDIALLY")

    private fun dispatch(level: String) {
        // Sent through the application context. A local broadcast reaches only receivers in this
        // process.
        LocalBroadcastManager.getInstance(ctxApp).sendBroadcast(Intent(ACTION_REFRESH_APP).putExtra(DATA_REFRESH_LEVEL, level))
    }
}
