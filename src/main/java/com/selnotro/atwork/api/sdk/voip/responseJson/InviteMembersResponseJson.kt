/*
 * Gson fills mMemberList from "result"; the list starts empty, so an answer without that field
 * maps to no participants.
 */
package com.selnotro.atwork.api.sdk.voip.responseJson

import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.infrastructure.model.voip.VoipMeetingMember

/** The server's answer to inviting users into a voip meeting: the members it invited. */
class InviteMembersResponseJson : BasicResponseJSON() {

    @SerializedName("result")
    @JvmField
    var mMemberList: List<MeetingMember> = emptyList()

    /**
     * Each member becomes one participant with the given meeting id, its own id and its user's
     * domain id.
     */
    fun toParticipantList(meetingId: String?): List<VoipMeetingMember> =
        mMemberList.map { VoipMeetingMember(meetingId, it.mId, it.mUser.domainId) }
}
