/*
 * Writes a chat session's identifier, and the name of its last message's show type, into the
 * session table through w6sDbWrite on the app context.
 */
package com.selnotro.atwork.modules.chat.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.selnotro.atwork.infrastructure.model.Session
import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/** Keeps the chat sessions in the local store. */
class ChatDaoService private constructor() {

    /** Saves the session as it is now. */
    fun sessionRefresh(session: Session) = ctxApp.w6sDbWrite { db ->
        val values = ContentValues().apply {
            put("identifier", session.identifier)
            put("last_message_show_type", session.lastMessageShowType.name)
        }
        // When the new row clashes with an existing one, CONFLICT_REPLACE deletes the old row and
        // inserts this one in its place.
        db.insertWithOnConflict("session", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    companion object {
        private val instance = ChatDaoService()

        @JvmStatic
        fun getInstance(): ChatDaoService = instance
    }
}
