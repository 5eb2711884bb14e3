/*
 * Meeting control contract. The invite call returns nothing and reports its outcome to the
 * listener as an Int code instead.
 */
package com.selnotro.meet.api

import android.app.Activity
import com.selnotro.meet.api.model.MeetParticipantsData
import com.selnotro.meet.api.model.WpMeetUser

interface IWpMeetController {

    /** Adds the participants to the running meeting [conferenceId]; the listener gets 0 on success. */
    fun inviteMeetMembers(activity: Activity, user: WpMeetUser, conferenceId: String?, participants: ArrayList<MeetParticipantsData>, listener: IMeetListener<Int>)
}
