/*
 * Pairs a reply's text with the quoted message, which may be of any ChatPostMessage type.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat.reference

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** A reply that quotes another message: its own text and the message it quotes. */
class ReferenceMessage : ChatPostMessage() {

    var text: String? = null

    var referencingMessage: ChatPostMessage? = null
}
