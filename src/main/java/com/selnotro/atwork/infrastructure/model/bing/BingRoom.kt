package com.selnotro.atwork.infrastructure.model.bing

/** A Bing: an urgent message that its sender sent to chosen members, as the local Bing store keeps it. */
data class BingRoom(
    val bingId: String,
    val content: String,
    val createTime: Long,
    val recalled: Boolean,
    val members: List<BingMember>,
    val senderId: String = "",
    val senderName: String = ""
)

/** A member a Bing was sent to, whether they have read it, and how often they were urged. */
data class BingMember(
    val memberId: String,
    val name: String,
    val read: Boolean,
    val urgeCount: Int
)
