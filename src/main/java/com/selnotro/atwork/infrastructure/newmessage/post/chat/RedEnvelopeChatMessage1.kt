/*
 * Models a red packet message together with the state it shows locally. Whether discussionId is
 * null tells a one-to-one chat from a discussion, and the delivery id alone is its identity.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat

import com.selnotro.atwork.infrastructure.model.wallet_1.RedEnvelopeType
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/**
 * A red packet in a chat: the packet itself (a normal or lucky type) or a notice about it (collected,
 * refunded), by [redEnvelopeType].
 */
class RedEnvelopeChatMessage1 : ChatPostMessage() {

    var redPacketId: String? = null
    var ownerId: String? = null
    var collectorId: String? = null
    var mFromDomain: String? = null
    var mToDomain: String? = null

    /** Set in a discussion's messages, null in a one-to-one chat. */
    var discussionId: String? = null
    var redEnvelopeType: RedEnvelopeType? = null
    var greetings: String? = null
    /**
     * Starts at STATE_INIT and changes only when updateState runs or the field is set directly.
     */
    var mRedEnvelopeState: RedPacketStatus = RedPacketStatus.STATE_INIT

    fun updateState(state: RedPacketStatus) {
        mRedEnvelopeState = state
    }

    fun snatchedOut(): Boolean = mRedEnvelopeState == RedPacketStatus.STATE_SNATCHED_OUT

    /**
     * These two methods always give opposite answers: a null discussionId means a one-to-one chat,
     * and any other value means a discussion.
     */
    fun fromDiscussionConversation(): Boolean = discussionId != null

    fun fromUserConversation(): Boolean = discussionId == null

    /**
     * Two messages are equal when their delivery ids match, whatever their state, so a copy with
     * an updated state still finds the earlier one in a hash set.
     */
    override fun equals(other: Any?): Boolean = other is RedEnvelopeChatMessage1 && other.deliveryId == deliveryId

    override fun hashCode(): Int = deliveryId.hashCode()
}
