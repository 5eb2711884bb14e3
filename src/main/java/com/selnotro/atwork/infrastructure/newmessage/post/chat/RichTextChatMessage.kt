/*
 * Holds an article message's title, summary and reading URL; all three are null until set.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** An article: a title, its summary and where it is read. */
class RichTextChatMessage : ChatPostMessage() {

    var title: String? = null

    var summary: String? = null

    var url: String? = null
}
