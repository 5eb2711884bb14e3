/*
 * Records a message's read state; a new message starts Unread.
 */
package com.selnotro.atwork.infrastructure.newmessage.model

/** Whether the user has read a message: not yet, or read on this device. */
enum class ReadStatus {
    Unread,
    LocalRead
}
