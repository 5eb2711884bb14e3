/*
 * Holds a message that shares a link or a place.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A shared link or place; shareType names a ShareType. */
class ShareChatMessage : ChatPostMessage() {

    /**
     * Holds the ShareType name as text, such as Link, rather than the enum value.
     */
    var shareType: String? = null

    /** The link's or the place's title. */
    var title: String? = null

    /** The link's URL, or the place's address. */
    var content: String? = null

    enum class ShareType {
        Link, Loc
    }
}
