/*
 * Holds a plain text message; the text stays null until it is set.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A chat message of plain text. */
class TextChatMessage : ChatPostMessage() {

    var text: String? = null
}
