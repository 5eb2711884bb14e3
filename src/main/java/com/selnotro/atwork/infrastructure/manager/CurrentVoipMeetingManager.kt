/*
 * Keeps the current meeting's state in one object shared by the whole process. Callers write each
 * value through its setter and read it back through its getter. Nothing here clears the state, so
 * each value stays until it is overwritten.
 */
package com.selnotro.atwork.infrastructure.manager

import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.voip.MeetingInfo
import com.selnotro.atwork.infrastructure.model.voip.VoipType

/** The meeting the user is in now: its kind, ids, subject, start, the mic and speaker state, who is to be invited. */
object CurrentVoipMeetingManager {

    /**
     * voipType, meetingInfo and the two ids stay null until their setters run.
     */
    private var voipType: VoipType? = null
    private var meetingInfo: MeetingInfo? = null
    private var conferenceId: String? = null
    private var workplusVoipMeetingId: String? = null
    private var joinSubject: String? = null
    /**
     * Stays 0 until setStartTime is called.
     */
    private var startTime = 0L
    private var isCloseMic = false
    private var isCloseVoice = false
    /**
     * Holds the list it was given, not a copy, so later changes to that list show through here.
     */
    private var needInviteParticipants: List<ShowListItem> = emptyList()

    fun getVoipType(): VoipType? = voipType

    fun updateCurrentVoipType(type: VoipType) {
        voipType = type
    }

    fun getMeetingInfo(): MeetingInfo? = meetingInfo

    fun setMeetingInfo(info: MeetingInfo?) {
        meetingInfo = info
    }

    fun getConferenceId(): String? = conferenceId

    fun setConferenceId(id: String?) {
        conferenceId = id
    }

    fun getWorkplusVoipMeetingId(): String? = workplusVoipMeetingId

    fun setWorkplusVoipMeetingId(id: String?) {
        workplusVoipMeetingId = id
    }

    fun getJoinSubject(): String? = joinSubject

    /**
     * Takes a non-null subject, yet getJoinSubject returns null until this is first called.
     */
    fun setJoinSubject(subject: String) {
        joinSubject = subject
    }

    fun getStartTime(): Long = startTime

    fun setStartTime(time: Long) {
        startTime = time
    }

    fun setIsCloseMic(close: Boolean) {
        isCloseMic = close
    }

    fun setIsCloseVoice(close: Boolean) {
        isCloseVoice = close
    }

    fun getNeedInviteParticipants(): List<ShowListItem> = needInviteParticipants

    fun setNeedInviteParticipants(participants: List<ShowListItem>) {
        needInviteParticipants = participants
    }
}
