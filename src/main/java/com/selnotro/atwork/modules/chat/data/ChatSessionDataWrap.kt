/*
 * Keeps the chat sessions in memory in a ConcurrentHashMap keyed by identifier, so calls from
 * several threads share one map. Entering a session or receiving a discussion notice creates the
 * session when it is missing; removal and lookup act on the key alone.
 */
package com.selnotro.atwork.modules.chat.data

import com.selnotro.atwork.infrastructure.model.Session
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.modules.chat.model.EntrySessionRequest
import java.util.concurrent.ConcurrentHashMap

/** The chat sessions that the session list shows, by their identifier (the app id for an app's). */
class ChatSessionDataWrap private constructor() {

    private val sessions = ConcurrentHashMap<String, Session>()

    /** Drops the session; nothing happens when there is none. */
    fun removeSessionSafely(identifier: String) {
        sessions.remove(identifier)
    }

    /** The session, or null when there is none (the request to open one is not used here). */
    fun getSessionSafely(identifier: String, entrySessionRequest: Any?): Session? = sessions[identifier]

    /** Makes a discussion's notice the last message of its session (opened if need be); a removed one shows as text. */
    fun asyncReceiveMessage(message: ChatPostMessage, remove: Boolean) {
        if (message is DiscussionNoticeMessage) {
            // Other message types are ignored. For a notice on discussion d1, session d1 is
            // created if absent, and its show type becomes Text when remove is true and Notice
            // otherwise.
            sessions.getOrPut(message.discussionId) { Session(message.discussionId) }.lastMessageShowType = if (remove) Session.ShowType.Text else Session.ShowType.Notice
        }
    }

    /** Enters the request's session: it is made when there is none yet. */
    fun entrySessionSafely(request: EntrySessionRequest) {
        // putIfAbsent keeps an existing session, so its last message show type survives entering
        // that session again.
        sessions.putIfAbsent(request.identifier, Session(request.identifier))
    }

    companion object {
        private val instance = ChatSessionDataWrap()

        @JvmStatic
        fun getInstance(): ChatSessionDataWrap = instance
    }
}
