/*
 * Stores chat messages as JSON together with their runtime class name, so reading can rebuild each
 * message as its own subclass. Writes replace rows by delivery id. Reads run per session and are
 * ordered by delivery time.
 */
package com.velbevan.db.service.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.velbevan.db.w6sDbRead
import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/** The chat messages kept on the device, each under its delivery id in its session. */
class MessageRepository private constructor() {

    /** Inserts the messages, or replaces those already kept. */
    fun batchInsertMessages(messages: List<ChatPostMessage>): Boolean = ctxApp.w6sDbWrite { db ->
        messages.forEach {
            db.insertWithOnConflict("message", null, ContentValues().apply {
                put("msg_id", it.deliveryId)
                put("session_id", it.sessionId)
                put("time", it.deliveryTime)
                // Reading resolves this name with Class.forName, so renaming or moving a message
                // class makes its old rows throw out of queryMessages.
                put("type", it.javaClass.name)
                put("json", JsonUtil.toJson(it))
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
        // Returns true whenever the transaction commits; a failure throws instead of returning
        // false.
        true
    }

    /** The session's messages, oldest first. */
    fun queryMessages(sessionId: String): List<ChatPostMessage> = ctxApp.w6sDbRead { db ->
        db.query("message", arrayOf("type", "json"), "session_id = ?", arrayOf(sessionId), null, null, "time").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.mapNotNull {
                // as? together with mapNotNull drops rows that do not parse into a
                // ChatPostMessage.
                JsonUtil.fromJson(it.getString(1), Class.forName(it.getString(0))) as? ChatPostMessage
            }.toList()
        }
    }

    companion object {
        private val instance = MessageRepository()

        @JvmStatic
        fun getInstance(): MessageRepository = instance
    }
}
