/*
 * Adds a note text to a file message and inherits every file field unchanged.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat.anno

import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage

/** A file sent with a note about it. */
class AnnoFileTransferChatMessage : FileTransferChatMessage() {

    var content: String? = null
}
