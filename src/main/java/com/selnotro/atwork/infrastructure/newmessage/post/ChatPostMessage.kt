/*
 * Serves as the base type of every chat message the user posts.
 */
package com.selnotro.atwork.infrastructure.newmessage.post

import java.io.Serializable
import java.util.UUID

/** A message the user posts in a chat. */
open class ChatPostMessage : Serializable {

    /**
     * Each new message gets a fresh random UUID as its delivery id.
     */
    var deliveryId: String = UUID.randomUUID().toString()

    /** The chat session the message belongs to (the discussion or the other user). */
    var sessionId: String = ""

    var deliveryTime: Long = 0

    /**
     * This flag is transient, so Java serialization leaves the selection out.
     */
    @Transient
    var select = false
}
