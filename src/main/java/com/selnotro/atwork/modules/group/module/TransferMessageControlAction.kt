/*
 * Carries the messages for TransferMessageActivity, which reads this object from its Serializable
 * intent extra.
 */
package com.selnotro.atwork.modules.group.module

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import java.io.Serializable

/** What the transfer screen sends, and how. */
class TransferMessageControlAction : SelectToHandleAction(), Serializable {

    /** Whether the picked contacts become a new discussion, rather than the receivers. */
    var isNeedCreateDiscussion = false

    /**
     * The transfer screen reads null as no messages.
     */
    var sendMessageList: List<ChatPostMessage>? = null

    var sendMode: TransferMessageMode = TransferMessageMode.FORWARD
}
