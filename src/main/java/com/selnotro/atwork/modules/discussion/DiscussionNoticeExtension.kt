package com.selnotro.atwork.modules.discussion

import com.selnotro.atwork.infrastructure.newmessage.model.ReadStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage

/** A notice the user hasn't read yet is new to the discussion. */
fun DiscussionNoticeMessage.isNewNotice(): Boolean = ReadStatus.Unread == read

/** Whether the banner shows the notice: one with text, not read. */
fun shouldNotice(message: DiscussionNoticeMessage, status: ReadStatus): Boolean = ReadStatus.Unread == status && message.text.isNotEmpty()
