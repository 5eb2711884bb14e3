/*
 * Opens PlentifulPlayerActivity with intents from getIntent built from a MediaRouteAction. The
 * tests advance the main looper and check the GSY player's state, the fullscreen view, toasts and
 * whether the activity is finishing. Playback start, preparation and delayed actions are posted,
 * so most tests idle or idleFor before asserting. FloatWindow is shared state across tests, which
 * is why every test ends by destroying it.
 */
package com.velbevan.workplus.video.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.velbevan.workplus.video.NormalPlentifulCoreGSYVideoPlayer
import com.velbevan.workplus.video.R
import com.velbevan.workplus.video.model.MediaConfig
import com.velbevan.workplus.video.model.MediaRouteAction
import com.velbevan.workplus.video.model.MediaUIConfig
import com.velbevan.workplus.video.ui.component.FloatPlentifulPlayerView
import com.velbevan.workplus.video.util.floatUtil.FloatWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlentifulPlayerActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs create, start and resume before the test touches the player.
     */
    private fun open(action: MediaRouteAction): ActivityController<PlentifulPlayerActivity> =
            Robolectric.buildActivity(PlentifulPlayerActivity::class.java,
                    PlentifulPlayerActivity.getIntent(app, action)).setup()

    private fun ActivityController<PlentifulPlayerActivity>.player() =
            get().findViewById<NormalPlentifulCoreGSYVideoPlayer>(R.id.video_player)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Without this, a float window shown in one test would still be present in the next.
     */
    @After
    fun closeFloatWindow() = FloatWindow.destroy()

    @Test
    fun opensAndPlaysTheRouteActionsMediaWithTitleAndWatermark() {
        val player = open(MediaRouteAction(playId = "1", url = "https://media.test/a.mp4", title = "Weekly",
                config = MediaConfig(speedRate = 1.5f), uiConfig = MediaUIConfig(waterMark = "Alice 1001"))).player()
        idle()

        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        assertEquals("Weekly", player.titleTextView.text.toString())
        // speedRate in MediaConfig becomes the player's speed.
        assertEquals(1.5f, player.speed)
        val found = ArrayList<View>()
        player.findViewsWithText(found, "Alice 1001", View.FIND_VIEWS_WITH_TEXT)
        // single() fails unless exactly one view shows the watermark text.
        assertEquals(View.VISIBLE, found.single().visibility)
    }

    @Test
    fun goesFullscreenWhenPreparedAndBackOnlyLeavesFullscreen() {
        val controller = open(MediaRouteAction(url = "https://media.test/a.mp4", config = MediaConfig(fullScreen = true)))
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        idle()
        // The switch to fullscreen after prepare is delayed, so 300 ms of looper time is needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNotNull(content.findViewWithTag(StandardGSYVideoPlayer.FULLSCREEN_TAG))

        // In fullscreen, back only removes the fullscreen view and leaves the activity open.
        controller.get().onBackPressed()

        assertNull(content.findViewWithTag(StandardGSYVideoPlayer.FULLSCREEN_TAG))
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun closesWhenPlaybackCompletesIfAutoClose() {
        val controller = open(MediaRouteAction(url = "https://media.test/a.mp3", config = MediaConfig(autoClose = true)))
        idle()

        // Called directly to stand for the end of playback.
        controller.player().onAutoCompletion()

        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun toastsAPlayErrorAndClosesTwoSecondsLaterIfAutoClose() {
        // An empty URL fails to play and shows the error toast. With autoClose, finishing comes
        // only after 2 seconds of looper time.
        val controller = open(MediaRouteAction(url = "", config = MediaConfig(autoClose = true)))
        idle()

        assertEquals(app.getString(R.string.play_error_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(controller.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun pausesAtOnceOnTheHomeKey() {
        val player = open(MediaRouteAction(url = "https://media.test/a.mp4")).player()
        idle()

        // Mimics the system broadcast sent when the home key is pressed.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        idle()

        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.currentState)
    }

    @Test
    fun takesOverThePlayingFloatWindowAndReleasesWhenClosed() {
        val action = MediaRouteAction(playId = "7", url = "https://media.test/b.mp4")
        val floatView = FloatPlentifulPlayerView(app)
        floatView.videoPlayer.mediaRouteAction = action
        // The float player plays the same action and seeks to 5000 ms before the activity opens.
        GSYVideoOptionBuilder().setUrl(action.url).setSeekOnStart(5000).build(floatView.videoPlayer)
        floatView.videoPlayer.startPlayLogic()
        idle()
        FloatWindow.show(floatView)

        val controller = open(action)
        val player = controller.player()

        // Opening the same action closes the float window, and playback continues from at least
        // 5000 ms.
        assertNull(FloatWindow.get())
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        assertTrue(player.currentPositionWhenPlaying >= 5000)

        controller.destroy()
        // Destroying the activity releases the player back to NORMAL.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
    }

    @Test
    fun keepsPlayingAfterCloseWhileAFloatWindowRemains() {
        val controller = open(MediaRouteAction(url = "https://media.test/a.mp4"))
        idle()
        FloatWindow.show(FloatPlentifulPlayerView(app))

        // While any float window is shown, closing the activity leaves its player playing.
        controller.pause().stop().destroy()

        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, controller.player().currentState)
    }
}
