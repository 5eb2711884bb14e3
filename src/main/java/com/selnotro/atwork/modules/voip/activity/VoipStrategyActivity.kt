/*
 * The base class for meeting screens: each one is the controller's listener type and sends invites
 * through VoipManager for the current meeting.
 */
package com.selnotro.atwork.modules.voip.activity

import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager
import com.selnotro.atwork.infrastructure.model.user.UserHandleInfo
import com.selnotro.atwork.modules.voip.manager.VoipManager
import com.selnotro.atwork.modules.voip.support.OnControllerVoipListener
import com.selnotro.atwork.support.SingleFragmentActivity

/** A screen of the current voip meeting, listening to its controller. */
abstract class VoipStrategyActivity : SingleFragmentActivity(), OnControllerVoipListener {

    /**
     * Does nothing by default; because it is an override, subclasses may replace it to react once
     * invitees are chosen.
     */
    override fun onInviteMember() {
    }

    /** Invites the users into the current voip meeting. */
    fun inviteMeeting(users: List<UserHandleInfo>, listener: VoipManager.OnInviteVoipMeetingListener) {
        // The meeting id is read from CurrentVoipMeetingManager at call time, so the caller passes
        // none; VoipManager answers the listener on the main thread.
        VoipManager.inviteMeeting(this, CurrentVoipMeetingManager.getWorkplusVoipMeetingId(), users, listener)
    }
}
