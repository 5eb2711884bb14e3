package com.selnotro.atwork.modules.chat.data

import com.selnotro.atwork.modules.chat.model.EntrySessionRequest
import java.util.concurrent.ConcurrentHashMap

/** The chat sessions that the session list shows, by their identifier (the app id for an app's). */
class ChatSessionDataWrap private constructor() {

    private val sessions = ConcurrentHashMap<String, Any>()

    /** Drops the session; nothing happens when there is none. */
    fun removeSessionSafely(identifier: String) {
        sessions.remove(identifier)
    }

    /** Enters the request's session: it is made when there is none yet. */
    fun entrySessionSafely(request: EntrySessionRequest) {
        sessions.putIfAbsent(request.identifier, request)
    }

    companion object {
        private val instance = ChatSessionDataWrap()

        @JvmStatic
        fun getInstance(): ChatSessionDataWrap = instance
    }
}
