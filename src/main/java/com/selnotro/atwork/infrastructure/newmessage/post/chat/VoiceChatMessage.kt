/*
 * Holds a voice message's media id; its duration starts at 0.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A voice message. */
class VoiceChatMessage : ChatPostMessage() {

    var mediaId: String? = null

    /** Its length in seconds. */
    var duration: Int = 0
}
