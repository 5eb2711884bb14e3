/*
 * Marks what kind a meeting is, user or discussion; the type stays null until it is set.
 */
package com.selnotro.atwork.infrastructure.model.voip

import java.io.Serializable

/** What a meeting is held for: single users, or a discussion. */
class MeetingInfo(@JvmField var mType: Type? = null) : Serializable {

    enum class Type {
        USER, DISCUSSION
    }
}
