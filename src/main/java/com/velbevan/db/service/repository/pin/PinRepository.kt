/*
 * Reads stored pins through one shared instance and hands back the raw JSON text for callers to
 * parse.
 */
package com.velbevan.db.service.repository.pin

import com.velbevan.db.w6sDbRead
import com.w6s.ctxApp

/** The messages pinned in each chat, in the local store. */
class PinRepository private constructor() {

    /** The JSON of each pin of the chat. */
    fun queryAllPinListByChatId(chatId: String): List<String> = ctxApp.w6sDbRead { db ->
        db.rawQuery("SELECT json FROM pin WHERE chat_id = ? ORDER BY rowid", arrayOf(chatId)).use {
            // Rows come in rowid order; a chat without pins gives an empty list.
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }
    }

    companion object {
        private val instance = PinRepository()

        @JvmStatic
        fun getInstance(): PinRepository = instance
    }
}
