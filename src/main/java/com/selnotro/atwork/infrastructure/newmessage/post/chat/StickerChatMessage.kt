/*
 * Holds a sticker message, which names its sticker as text.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A chat message that sends a sticker, by its name. */
class StickerChatMessage : ChatPostMessage() {

    var name: String? = null
}
