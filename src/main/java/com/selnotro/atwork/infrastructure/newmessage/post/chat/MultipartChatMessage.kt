/*
 * Bundles several messages under one title; the list of messages starts empty.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** Several messages passed on as one, under a title. */
class MultipartChatMessage : ChatPostMessage() {

    var title: String? = null

    var messages: List<ChatPostMessage> = emptyList()
}
