/*
 * Participant record that Gson fills from, or writes to, snake_case JSON keys; callers set the
 * mutable fields one by one, and participantId only reads userId back.
 */
package com.selnotro.meet.api.model

import com.google.gson.annotations.SerializedName

/** One person taking part in a meeting. */
class MeetParticipantsData {
    @SerializedName("user_name") var userName: String? = null
    @SerializedName("user_account") var userAccount: String? = null
    @SerializedName("user_id") var userId: String? = null
    @SerializedName("admin_flag") var adminFlag: Boolean = false
    @SerializedName("domain_id") var domainId: String? = null
    @SerializedName("org_id") var orgId: String? = null
    @SerializedName("avatar") var userAvatar: String? = null

    val participantId: String? get() = userId
}
