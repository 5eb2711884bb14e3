/*
 * Drives the in-app upgrade end to end. A random package is published on the backend, and
 * UpdateAppManager downloads it while showing a progress notification. When the download finishes
 * it opens the installer; after the stop broadcast it cancels instead. The tests poll
 * UpdateNotificationManager.isDownloadApp to learn when the background download has ended. They
 * then check the saved file, the notification, the latest toast and the next started activity.
 */
package com.selnotro.atwork.manager.updateApp

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import backend.BackendRule
import backend.appPackages
import com.selnotro.atwork.api.sdk.upload.MediaCenterNetManager
import com.selnotro.atwork.utils.forgetFileProviderRoots
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UpdateAppManagerTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun newFolders() = forgetFileProviderRoots()

    private val notificationManager get() = backend.context.getSystemService(NotificationManager::class.java)

    /** Publishes a package of [size] bytes for the app id that the upgrade asks for. */
    private fun publish(size: Int) = Random.nextBytes(size).also { backend.server.appPackages["com.velbevan.szient"] = it }

    /**
     * Polls every 10 ms for up to 20 seconds while the download flag is set, failing on timeout,
     * then idles the main looper so completion work posted to it runs.
     */
    private fun awaitDownloadEnd() {
        val deadline = System.currentTimeMillis() + 20_000
        while (UpdateNotificationManager.isDownloadApp()) {
            assertTrue("download still running", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloadShowsProgressOnTheChannelThenInstallsThePackage() {
        // 3,500,000 bytes is large enough for the progress to pass 3,000,000, which the later
        // check on oldProgressNum relies on.
        val apk = publish(3_500_000)

        // The version number 7 becomes part of the saved file's name, atwork-7.apk.
        UpdateAppManager.installOrDownloadApp(backend.context, 7)

        // The notification is already posted when the call returns, before the download ends, and
        // it sits on the workplus_other channel.
        val notification = shadowOf(notificationManager).getNotification(2510)
        assertEquals("workplus_other", notification.channelId)
        assertNotNull(notificationManager.getNotificationChannel("workplus_other"))
        awaitDownloadEnd()

        // The package is saved in the app's external files folder under upgrade/, and must match
        // the published bytes exactly.
        val file = File(backend.context.getExternalFilesDir(null), "upgrade/atwork-7.apk")
        assertArrayEquals(apk, file.readBytes())
        // The bar was refreshed at each further megabyte, up to the last one.
        assertTrue(UpdateAppManager.oldProgressNum > 3_000_000)
        // Once the download has finished, the progress notification is gone and the installer is
        // opened with a content URI from the app's file provider.
        assertNull(shadowOf(notificationManager).getNotification(2510))
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast())
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.bluewhale.windtalk.fileprovider", install.data!!.authority)
    }

    @Test
    fun stopButtonBreaksTheDownloadOffAndNothingIsInstalled() {
        // The package is 3,000,000 bytes, the length that the last check compares the saved file
        // against.
        publish(3_000_000)
        val progressed = CountDownLatch(1)
        val stopped = CountDownLatch(1)
        // Holds the download at its first chunk until the stop button has been pressed.
        MediaCenterNetManager.addMediaDownloadListener(object : MediaCenterNetManager.MediaDownloadListener {
            // The listener is matched to the upgrade download by its message id, which is
            // UpdateAppManager's uuid.
            override fun getMsgId() = UpdateAppManager.getMUuid()
            override fun downloadInfo(info: String, size: Long) {}
            override fun downloadSuccess() {}
            override fun downloadFailed(errCode: Int, errorMsg: String?, isFileNotFound: Boolean) {}
            override fun downloadProgress(cfd: Double, total: Double) {
                progressed.countDown()
                // The wait is bounded to ten seconds so that a stop which never arrives cannot
                // hang the test.
                stopped.await(10, TimeUnit.SECONDS)
            }
        })

        UpdateAppManager.installOrDownloadApp(backend.context, 8)
        // Waits until the download has really started before pressing stop.
        assertTrue(progressed.await(10, TimeUnit.SECONDS))
        // FLAG_NO_CREATE returns only an existing pending intent with request code 2500 and this
        // action, and null if there is none; so this fetches the stop button's intent without
        // creating a new one.
        val stop = PendingIntent.getBroadcast(backend.context, 2500, Intent("ACTION_STOP_APP_UPDATE"),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        stop.send()
        // Idling delivers the stop broadcast before the held download thread is released by the
        // next line.
        shadowOf(Looper.getMainLooper()).idle()
        stopped.countDown()
        awaitDownloadEnd()

        assertTrue(UpdateAppManager.isCancel)
        assertEquals("取消下载", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(notificationManager).getNotification(2510))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // The file may be partial or missing, since length gives 0 for a missing file; it only
        // must not be the complete package.
        assertFalse(File(backend.context.getExternalFilesDir(null), "upgrade/atwork-8.apk").length() == 3_000_000L)
    }
}
