/*
 * Drives the meeting invite picker. It opens on an org tree with one member already in the
 * meeting, picks another member and invites them. The test then checks what the fake server
 * receives, for a user VOIP meeting and for a meeting made through the meet service. The current
 * meeting state is set on CurrentVoipMeetingManager before the picker opens. `inviteBob` waits
 * until the activity finishes and one template message has been sent, then `sentMessage` reads
 * that message's fields.
 */
package com.selnotro.atwork.modules.voip.activity.meet

import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.ListView
import backend.BackendRule
import backend.OrgNode
import backend.meet
import backend.orgNodes
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.voip.MeetingInfo
import com.selnotro.atwork.infrastructure.model.voip.UserType
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.modules.voip.support.meet.MeetVoipMeetingController
import com.velbevan.workplus.module.contact.adapter.EmployeeTreeAdapter
import com.selnotro.meet.api.model.request.CreateMeetRequest
import com.velbevan.meet.manager.WpMeetNetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeetVoipInviteActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * A minimal list item for a user who is already picked, carrying only an id and a title.
     */
    private class Contact(private val userId: String, private val name: String) : ShowListItem {
        override fun getId() = userId
        override fun getTitle() = name
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    @Before
    fun setUp() {
        backend.login("u1", "token1")
        // The stored user name "Ann" is what the invite title is built from.
        backend.context.getSharedPreferences("login_user_info", 0).edit().putString("login_user_name", "Ann").commit()
    }

    /**
     * Polls for up to 10 seconds, draining the main looper each round. On timeout, `check` throws
     * IllegalStateException("timed out").
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens the picker on org1's tree with Cy, who is in the meeting, picked; picks Bob and invites. */
    private fun inviteBob(meetingInfo: MeetingInfo?): MeetVoipInviteActivity {
        // Seeds org1 with a root node "Acme" and two employees under it, Bob (u2) and Cy (u3).
        listOf(OrgNode("org1", "org1", "Acme", null, false), OrgNode("org1", "u2", "Bob", "org1", true), OrgNode("org1", "u3", "Cy", "org1", true))
            .forEach { backend.server.orgNodes.add(it) }
        // Cy is passed in as already in the meeting.
        val intent = MeetVoipInviteActivity.getIntent(backend.context, meetingInfo, arrayListOf(Contact("u3", "Cy")), "org1")
        val activity = Robolectric.buildActivity(MeetVoipInviteActivity::class.java, intent).setup().get()
        val tree = activity.findViewById<ListView>(R.id.lv_employee_tree)
        // The tree loads off the main thread; two rows are expected, one for each employee.
        until { tree.adapter.count == 2 }
        // Row 1, Cy, comes up already selected because he was passed in.
        assertTrue((tree.adapter as EmployeeTreeAdapter).getItem(1).selected)
        // Tapping row 0 selects Bob.
        tree.performItemClick(null, 0, 0)
        activity.findViewById<View>(R.id.tv_invite).performClick()
        // The invite is done only once the screen has closed and the server has received the
        // template message.
        until { activity.isFinishing && backend.server.meet.templateMessages.isNotEmpty() }
        return activity
    }

    /**
     * `single()` requires exactly one template message; the named fields are read from it as
     * strings.
     */
    private fun sentMessage(vararg fields: String) = backend.server.meet.templateMessages.single().let { m -> fields.map { m.get(it).asString } }

    @Test
    fun userMeetingInvitesThroughVoipAndJoinsMembersToTheGroup() {
        // A USER meeting carries its own VOIP meeting id and conference id in the manager.
        val info = MeetingInfo(MeetingInfo.Type.USER)
        CurrentVoipMeetingManager.setMeetingInfo(info)
        CurrentVoipMeetingManager.setWorkplusVoipMeetingId("voip-1")
        CurrentVoipMeetingManager.setConferenceId("c-1")

        inviteBob(info)

        // Only Bob is added to the VOIP meeting; Cy, already in it, is not invited again.
        assertEquals(listOf("u2"), backend.server.meet.voipMembers["voip-1"])
        val member = MeetVoipMeetingController.getGroup()!!.participants.last()
        // Bob is appended to the controller's group as a Recipient of meeting "voip-1".
        assertEquals(listOf("u2", "voip-1", UserType.Recipient), listOf(member.userId, member.meetingId, member.userType))
        // The message's meeting_no is the conference id "c-1".
        assertEquals(listOf("u2", "VOIP", "User", "c-1", "Ann invites you to a meeting"),
            sentMessage("to", "meeting_type", "session_type", "meeting_no", "template_title"))
    }

    @Test
    fun otherMeetingInvitesThroughMeetController() {
        // Creates a real meeting on the fake server and takes the first part of the returned pair.
        val meeting = WpMeetNetService.INSTANCE.createMeet(backend.context, CreateMeetRequest().apply { setMeetingName("Plan") }).first
        val info = MeetingInfo(MeetingInfo.Type.DISCUSSION)
        CurrentVoipMeetingManager.setMeetingInfo(info)
        // For this meeting type, the conference id is the meeting's number.
        CurrentVoipMeetingManager.setConferenceId(meeting.meetingNo)

        inviteBob(info)

        // Bob is added to the meet service's meeting rather than to a VOIP meeting.
        assertEquals(listOf("u2"), backend.server.meet.meetings[meeting.meetingNo]!!.participantIds)
        assertEquals(listOf("u2", "WORKPLUS_MEET", AtworkConfig.DOMAIN_ID, meeting.meetingNo),
            sentMessage("to", "meeting_type", "domain_id", "meeting_no"))
    }
}
