/*
 * Carries a discussion's notice text in its chat and ties it to the discussion by id.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion

import com.selnotro.atwork.infrastructure.newmessage.model.ReadStatus
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/** The notice (group announcement) of a discussion, as a message in its chat. */
class DiscussionNoticeMessage : ChatPostMessage() {

    var discussionId: String = ""

    var text: String = ""

    /**
     * A new notice starts as Unread until it is marked read.
     */
    var read: ReadStatus = ReadStatus.Unread
}
