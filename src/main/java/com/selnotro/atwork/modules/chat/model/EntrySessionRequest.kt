/*
 * Describes a session to open; its identifier is the item's id, read from the item each time it is
 * asked for.
 */
package com.selnotro.atwork.modules.chat.model

import com.selnotro.atwork.infrastructure.model.SessionType
import com.selnotro.atwork.infrastructure.model.ShowListItem

/** A session to enter: its type and the contact or discussion it is with. */
class EntrySessionRequest private constructor(val sessionType: SessionType, val item: ShowListItem) {

    /** The session's identifier: the contact's or discussion's id. */
    val identifier: String get() = item.id

    companion object {
        @JvmStatic
        fun newRequest(sessionType: SessionType, item: ShowListItem) = EntrySessionRequest(sessionType, item)
    }
}
