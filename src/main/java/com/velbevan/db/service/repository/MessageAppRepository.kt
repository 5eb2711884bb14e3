/*
 * Deletes stored app messages through one shared instance, each call in its own write transaction.
 */
package com.velbevan.db.service.repository

import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/** The messages that apps sent the user, in the local store. */
class MessageAppRepository private constructor() {

    fun removeAppMessages(appId: String) {
        // Removes every message the app sent.
        ctxApp.w6sDbWrite { it.delete("app_message", "app_id = ?", arrayOf(appId)) }
    }

    companion object {
        private val instance = MessageAppRepository()

        @JvmStatic
        fun getInstance(): MessageAppRepository = instance
    }
}
