/*
 * Deletes stored click rows through one shared instance; each call opens its own write transaction
 * on w6s.db.
 */
package com.velbevan.db.service.repository

import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/** The user's clicks on apps, kept for the app list's statistics. */
class ClickStatisticsRepository private constructor() {

    fun removeClickEvents(appId: String) {
        // Removes every click row of the app at once.
        ctxApp.w6sDbWrite { it.delete("click_event", "app_id = ?", arrayOf(appId)) }
    }

    companion object {
        private val instance = ClickStatisticsRepository()

        @JvmStatic
        fun getInstance(): ClickStatisticsRepository = instance
    }
}
