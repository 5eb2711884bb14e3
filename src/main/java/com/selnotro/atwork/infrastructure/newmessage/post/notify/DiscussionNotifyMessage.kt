/*
 * Carries the server's notify of a discussion change with its delivery time; a new notify starts
 * as Unread.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.notify

import com.selnotro.atwork.infrastructure.newmessage.model.ReadStatus

/** The server's notify that a discussion changed, such as its notice. */
class DiscussionNotifyMessage {

    var discussionId: String = ""

    var deliveryTime: Long = 0

    var read: ReadStatus = ReadStatus.Unread
}
