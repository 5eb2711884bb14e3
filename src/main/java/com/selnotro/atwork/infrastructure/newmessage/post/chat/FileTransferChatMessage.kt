package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A chat message that carries a file. */
open class FileTransferChatMessage : ChatPostMessage() {

    var name: String? = null

    var size: Long = 0
}
