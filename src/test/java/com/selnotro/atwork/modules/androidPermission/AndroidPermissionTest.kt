/*
 * Checks the storage permission helper on MainActivity. Granted permissions run the action at
 * once. Refused ones go through AndPermission's BridgeActivity, which shows an intro view after a
 * delay and then a settings alert. The tests also check that detaching after a repeated attach
 * leaves no intro, and that permissions without text get none. Work from AndPermission's threads
 * is awaited by polling with the main looper idled.
 */
package com.selnotro.atwork.modules.androidPermission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bluewhale.windtalk.R
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.velbevan.android.permission.intro.AndroidPermissionRequestIntro
import com.yanzhenjie.permission.bridge.BridgeActivity
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AndroidPermissionTest {

    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * JUnit creates a fresh test instance per method, so each test gets its own MainActivity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val mainLooper = shadowOf(Looper.getMainLooper())

    /** Waits for what AndPermission's own threads hand back to the main thread. */
    private fun <T> awaitOnMain(what: () -> T?): T {
        // Up to 500 rounds of 10 ms, about five seconds, returning as soon as the lambda gives a
        // non-null value.
        repeat(500) {
            mainLooper.idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun grantedStorageRunsTheActionWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        var ran = false

        checkRequestStoragePermissions(activity) { ran = true }

        // takeIf turns false into null, so the wait goes on until the action has run.
        awaitOnMain { ran.takeIf { it } }
        // No activity was started and no dialog shown, so no permission request was made.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun refusedStorageShowsTheIntroWhileAskingThenTheSettingsAlert() {
        var ran = false

        checkRequestStoragePermissions(activity) { ran = true }

        // With nothing granted, AndPermission starts its BridgeActivity to make the system
        // request.
        val request = awaitOnMain { shadowOf(activity).nextStartedActivity }
        assertEquals(BridgeActivity::class.java.name, request.component!!.className)
        // Robolectric only records the started intent, so the test builds the bridge activity from
        // it.
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, request).setup()
        val decor = bridge.get().window.decorView
        // The intro is not added at once; it appears only once the main looper has advanced by 500
        // ms.
        assertNull(decor.findViewWithTag<View>(R.id.key_permission_intro))

        mainLooper.idleFor(Duration.ofMillis(500))
        val intro = decor.findViewWithTag<View>(R.id.key_permission_intro)
        assertNotNull(intro)
        assertEquals("Access to storage", intro.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(
            "It is used for saving and sending files, pictures and videos.",
            intro.findViewById<TextView>(R.id.tv_content).text.toString()
        )

        // Answers the recorded request with a denial for every permission that was asked for.
        val asked = shadowOf(bridge.get()).lastRequestedPermission
        bridge.get().onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        // Ending the bridge activity detaches the intro, so it has no parent afterwards.
        bridge.pause().stop().destroy()
        assertNull(intro.parent)

        // The denial leads to an alert that mentions storage, and the action never runs.
        val alert = awaitOnMain { ShadowAlertDialog.getLatestAlertDialog() }
        assertTrue(alert.isShowing)
        assertTrue(shadowOf(alert).message.toString().contains("storage"))
        assertFalse(ran)
    }

    @Test
    fun detachAfterARepeatedAttachKeepsTheIntroAway() {
        AndroidPermissionRequestIntro.attachIntroView(activity, storage.toList())
        // Attached again from a coroutine on the main thread, the first attach ends only after it.
        activity.lifecycleScope.launch { AndroidPermissionRequestIntro.attachIntroView(activity, storage.toList()) }
        mainLooper.idle()
        // Detach comes after both attaches, and after 500 ms the check shows that no intro is
        // left, not even from the delayed attach.
        AndroidPermissionRequestIntro.detachIntroView(activity)

        mainLooper.idleFor(Duration.ofMillis(500))
        assertNull(activity.window.decorView.findViewWithTag<View>(R.id.key_permission_intro))
    }

    @Test
    fun noIntroForPermissionsWithoutTitleOrContent() {
        // The provider must already be set, hence the non-null assertion; for BODY_SENSORS, which
        // has no title or content, introView returns null.
        val provider = AndroidPermissionRequestIntro.androidPermissionRequestIntroViewProvider!!

        assertNull(provider.introView(activity, listOf(Manifest.permission.BODY_SENSORS)))
    }
}
