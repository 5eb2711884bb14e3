/*
 * Holds one group and one listener. switchToGroup sets the group, and inviteMember forwards to
 * whichever listener was set last.
 */
package com.selnotro.atwork.modules.voip.support

import com.selnotro.atwork.infrastructure.model.voip.VoipMeetingGroup
import com.selnotro.atwork.infrastructure.model.voip.VoipMeetingMember

/** Runs a voip meeting: its group of members, and the screen that listens to it. */
abstract class StrategyVoipMeetingController {

    private var group: VoipMeetingGroup? = null

    private var onControllerVoipListener: OnControllerVoipListener? = null

    fun getGroup(): VoipMeetingGroup? = group

    fun switchToGroup(group: VoipMeetingGroup) {
        this.group = group
    }

    /** A new group for the meeting. */
    fun transfer2Group(): VoipMeetingGroup = VoipMeetingGroup()

    /**
     * Does nothing while no group is set, that is before switchToGroup, or while the group's
     * participants are null.
     */
    fun addParticipants(participants: ArrayList<VoipMeetingMember>) {
        group?.participants?.addAll(participants)
    }

    /**
     * Replaces the previous listener; null detaches it, which WpMeetEventObserver does on destroy.
     */
    fun setOnControllerVoipListener(listener: OnControllerVoipListener?) {
        onControllerVoipListener = listener
    }

    /** The members to invite are chosen: tells the listening screen. */
    fun inviteMember() {
        onControllerVoipListener?.onInviteMember()
    }
}
