/*
 * Drives MeetGroupVoipActivity against the meet server that BackendRule runs: starting a meeting
 * creates it on the server, joins it through WpMeetController and, depending on the discussion id,
 * sends an invitation, while the toggles, camera preview and keyboard height are checked on the
 * screen. setUp logs in u1, stores the user name Ann, grants camera and audio permission and sets
 * the call type to video before open builds the activity. Creation, joining and invitation finish
 * asynchronously, so until pumps the main looper until the server state matches. joinedMeeting
 * ties the server record to the controller's joined meeting number.
 */
package com.velbevan.meet.fragment

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import backend.BackendRule
import backend.meet
import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager
import com.selnotro.atwork.infrastructure.model.file.OpenFileAction
import com.selnotro.atwork.infrastructure.model.voip.VoipType
import com.selnotro.atwork.modules.file.activity.FileOpenActivity
import com.selnotro.atwork.modules.file.component.presenter.FileOpenViewTitleBarPresenter
import com.selnotro.atwork.utils.forgetFileProviderRoots
import com.selnotro.meet.api.model.WpMeetUser
import com.selnotro.meet.api.util.MeetSharedPreferencesUtils
import com.velbevan.meet.R
import com.velbevan.meet.activity.MeetGroupVoipActivity
import com.velbevan.meet.component.CameraPreviewSurfaceView
import com.velbevan.meet.manager.WpMeetController
import com.velbevan.workplus.api.w6s.UserSelectData
import com.velbevan.workplus.ui.component.common.KeyboardRelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MeetGroupVoipFragmentTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        backend.login("u1", "token1")
        backend.context.getSharedPreferences("login_user_info", 0).edit().putString("login_user_name", "Ann").commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Video is set first so the start test can expect it unchanged and the camera test can see
        // it change to voice.
        CurrentVoipMeetingManager.updateCurrentVoipType(VoipType.VIDEO)
    }

    private fun open(discussionId: String?): MeetGroupVoipActivity {
        // u1 is the starter and u2 the only other chosen user, which is why participants and
        // invitations name only u2.
        val people = listOf(
            UserSelectData("u1", "Ann", "ann", domainId = "atwork", userAvatar = "http://media?id=a1"),
            UserSelectData("u2", "Bob", "bob", domainId = "atwork")
        )
        // discussionId picks who is invited: "d1" invites the discussion, an empty id invites each
        // chosen user but the starter, and null invites no one.
        val user = WpMeetUser("u1", "Ann", "ann", domainId = "atwork", discussionId = discussionId, userSelectDataList = people)
        return Robolectric.buildActivity(MeetGroupVoipActivity::class.java, MeetGroupVoipActivity.getIntent(backend.context, user)).setup().get()
    }

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Fails with IllegalStateException "timed out" after ten seconds instead of asserting
            // the condition.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * null when the server holds no meeting or several, or when its number is not the one the
     * controller joined.
     */
    private fun joinedMeeting() = backend.server.meet.meetings.values.singleOrNull()?.takeIf { it.meetingNo == WpMeetController.joinedMeetingNo }

    @Test
    fun startCreatesMeetingJoinsItAndInvitesTheDiscussion() {
        open("d1").findViewById<View>(R.id.rlInitiateMeet).performClick()

        until { joinedMeeting() != null && backend.server.meet.templateMessages.isNotEmpty() }
        val meeting = joinedMeeting()!!
        // No title typed: the default one names the user; the server gets everyone but the user.
        assertEquals("Ann's meeting", meeting.name)
        assertEquals(listOf("u2"), meeting.participantIds)
        assertEquals(VoipType.VIDEO, CurrentVoipMeetingManager.getVoipType())
        // The joined meeting's id and start go into the invitations sent from the meeting.
        assertEquals(listOf(meeting.meetingId, meeting.startTime), listOf(CurrentVoipMeetingManager.getWorkplusVoipMeetingId(), CurrentVoipMeetingManager.getStartTime()))
        val message = backend.server.meet.templateMessages.single()
        // The template message fields are read as strings, for example "to" is d1 and
        // "session_type" is Discussion.
        assertEquals(listOf("d1", "Discussion", meeting.meetingNo, "Ann invites you to a meeting"),
            listOf("to", "session_type", "meeting_no", "template_title").map { message.get(it).asString })
    }

    @Test
    fun joinedMeetingRefusesToOpenAudioUntilItIsLeft() {
        open("d1").findViewById<View>(R.id.rlInitiateMeet).performClick()
        until { joinedMeeting() != null }

        forgetFileProviderRoots()
        // A small real file in this test's external folder, so the open action has a path to hand
        // out.
        val action = OpenFileAction().apply { filePath = File(backend.context.getExternalFilesDir(null), "voice.mp3").apply { writeText("audio") }.path }
        val screen = Robolectric.buildActivity(FileOpenActivity::class.java, FileOpenActivity.getIntent(backend.context, action)).setup().get()
        val presenter = FileOpenViewTitleBarPresenter(screen, action) {}
        presenter.openFileByOther()
        // While a meeting is joined, opening the audio file with another app only toasts and
        // starts nothing.
        assertEquals(backend.context.getString(R.string.alert_is_handling_voip_meeting_click_voip), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        WpMeetController.leaveMeeting()
        presenter.openFileByOther()
        // After leaving, the same call starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun withoutDiscussionMeetingIsJoinedButNoInvitationSent() {
        val activity = open(null)
        activity.findViewById<View>(R.id.rlCamera).performClick()
        activity.findViewById<View>(R.id.rlInitiateMeet).performClick()

        until { joinedMeeting() != null }
        // Waits a little longer so an invitation sent late would still show up before the empty
        // check.
        Thread.sleep(300)
        assertTrue(backend.server.meet.templateMessages.isEmpty())
        // The camera was switched off: a voice meeting.
        assertEquals(VoipType.VOICE, CurrentVoipMeetingManager.getVoipType())
    }

    @Test
    fun emptyDiscussionInvitesEachChosenUserButTheStarter() {
        open("").findViewById<View>(R.id.rlInitiateMeet).performClick()

        until { joinedMeeting() != null && backend.server.meet.templateMessages.isNotEmpty() }
        val message = backend.server.meet.templateMessages.single()
        // The single message goes to u2 as a User session, and none to u1.
        assertEquals(listOf("u2", "User"), listOf("to", "session_type").map { message.get(it).asString })
    }

    @Test
    fun refusedCreationJoinsNothing() {
        // With no users on the server, creating the meeting is refused.
        backend.server.users.clear()
        // Compared with its value before the click, so any number kept from earlier does not
        // matter.
        val joinedBefore = WpMeetController.joinedMeetingNo
        open("d1").findViewById<View>(R.id.rlInitiateMeet).performClick()
        // A progress dialog shows as soon as the start is clicked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The refusal closes the progress dialog, and nothing is joined.
        until { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(backend.server.meet.meetings.isEmpty())
        assertEquals(joinedBefore, WpMeetController.joinedMeetingNo)
    }

    @Test
    fun togglesSwitchTheirIconsAndCameraSwapsPreviewForAvatar() {
        val activity = open("d1")
        val ivMac = activity.findViewById<ImageView>(R.id.ivMac)
        // Each mic click flips the icon: closed after one, open again after two.
        activity.findViewById<View>(R.id.rlMac).performClick()
        assertEquals(R.mipmap.icon_close_mic, shadowOf(ivMac.drawable).createdFromResId)
        activity.findViewById<View>(R.id.rlMac).performClick()
        assertEquals(R.mipmap.icon_mic, shadowOf(ivMac.drawable).createdFromResId)

        val preview = activity.findViewById<CameraPreviewSurfaceView>(R.id.movieRecorderView)
        assertTrue(preview.isPreviewing)
        // Turning the camera off stops and hides the preview and shows the avatar instead.
        activity.findViewById<View>(R.id.rlCamera).performClick()
        assertFalse(preview.isPreviewing)
        assertEquals(View.GONE, preview.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_avatar).visibility)
        assertEquals(R.mipmap.icon_close_camera, shadowOf(activity.findViewById<ImageView>(R.id.ivCamera).drawable).createdFromResId)
    }

    @Test
    fun keyboardHeightIsKeptForTheFunctionArea() {
        val root = open("d1").findViewById<View>(R.id.fl_function_area).parent as KeyboardRelativeLayout
        root.layout(0, 0, 480, 2000)
        // Shrinking the height from 2000 to 1700 is read as a keyboard of 2000 - 1700 = 300, which
        // is saved.
        root.layout(0, 0, 480, 1700)
        assertEquals(300, MeetSharedPreferencesUtils(backend.context).keyboardHeight)
    }
}
