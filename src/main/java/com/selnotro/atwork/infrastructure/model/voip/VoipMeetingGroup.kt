/*
 * Collects a group meeting's members in a mutable list that starts empty.
 */
package com.selnotro.atwork.infrastructure.model.voip

/** A voip meeting of more than two: its members. */
class VoipMeetingGroup {

    val participants = ArrayList<VoipMeetingMember>()
}
