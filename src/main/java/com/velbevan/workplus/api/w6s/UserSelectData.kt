package com.velbevan.workplus.api.w6s

import java.io.Serializable

/** A person chosen in a picker; userAvatar is the avatar's URL, its media id after the "=". */
data class UserSelectData(
    val userId: String? = null,
    val userName: String? = null,
    val userAccount: String? = null,
    val adminFlag: Boolean = false,
    val domainId: String? = null,
    val orgId: String? = null,
    val userAvatar: String = ""
) : Serializable
