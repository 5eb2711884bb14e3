/*
 * Adds a note text to a picture message and keeps the media id and GIF flag.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat.anno

import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage

/** A picture sent with a note about it. */
class AnnoImageChatMessage : ImageChatMessage() {

    var content: String? = null
}
