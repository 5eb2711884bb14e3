/*
 * Identifies a meeting member by meeting, user and domain ids; userType starts null.
 */
package com.selnotro.atwork.infrastructure.model.voip

/** One member of a voip meeting. */
class VoipMeetingMember(val meetingId: String?, val userId: String?, val domainId: String?) {

    var userType: UserType? = null
}
