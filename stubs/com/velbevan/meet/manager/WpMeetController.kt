/*
 * Stand-in for the meeting SDK's controller (a media service that can't be had here): it keeps which
 * meeting the user joined, and that meeting becomes the current one; no audio or video flows.
 */
package com.velbevan.meet.manager

import android.app.Activity
import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager
import com.selnotro.meet.api.model.WpMeetUser

object WpMeetController {

    var initialized = false
        private set

    /** The meeting joined last, and who joined it. */
    var joinedMeetingNo: String? = null
        private set
    var joinedUser: WpMeetUser? = null
        private set

    fun initController() {
        initialized = true
    }

    /** The user hangs up in the SDK's meeting screen, which this stand-in lacks: the meeting is no longer current. */
    fun leaveMeeting() {
        CurrentVoipMeetingManager.setConferenceId(null)
    }

    fun joinSdkWithTk(activity: Activity, user: WpMeetUser, meetingNo: String?) {
        check(initialized) { "initController() first" }
        joinedMeetingNo = meetingNo
        joinedUser = user
        CurrentVoipMeetingManager.setConferenceId(meetingNo)
    }
}
