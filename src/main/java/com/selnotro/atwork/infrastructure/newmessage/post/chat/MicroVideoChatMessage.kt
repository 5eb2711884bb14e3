/*
 * Holds a short video's media id and its length; the length starts at 0.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A short video recorded in the chat. */
class MicroVideoChatMessage : ChatPostMessage() {

    var mediaId: String? = null

    /** Its length in seconds. */
    var duration: Int = 0
}
