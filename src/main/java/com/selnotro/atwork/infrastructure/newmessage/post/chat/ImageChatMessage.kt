/*
 * Holds a picture message's media id and whether the picture is a GIF.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A chat message that sends a picture. */
open class ImageChatMessage : ChatPostMessage() {

    var mediaId: String? = null

    var isGif: Boolean = false
}
