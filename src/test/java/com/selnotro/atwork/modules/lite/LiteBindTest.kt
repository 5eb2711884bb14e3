/*
 * Drives the lite binding flow end to end under Robolectric: the entry screen, camera permission,
 * the manual address form and the QR confirmation, each ending in a saved bind config. Every test
 * gets a fresh fake backend from BackendRule, whose base URL is what a successful bind must store.
 * Activities are chained by taking the intent a screen just started and building the next screen
 * from it with `open`. Work that finishes off the main thread is awaited with `awaitOnMain`, which
 * drains the main looper between polls.
 */
package com.selnotro.atwork.modules.lite

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendRule
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.modules.lite.activity.LiteBindEditActivity
import com.selnotro.atwork.modules.lite.activity.LiteBindEntryActivity
import com.selnotro.atwork.modules.lite.activity.LiteBindScanActivity
import com.selnotro.atwork.modules.lite.exception.IllegalDomainIdException
import com.selnotro.atwork.modules.lite.manager.LiteManager
import com.selnotro.atwork.modules.lite.module.LiteBindConfig
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.main.helper.MainFabPopupHelper
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction
import com.selnotro.atwork.modules.main.model.MainParentLayout
import com.selnotro.atwork.modules.qrcode.activity.QrcodeScanActivity
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiteBindTest {

    /**
     * Supplies the fake server, its base URL and the app context; each test starts unbound against
     * it.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * One shadow of the main looper, shared by every poll, so queued main-thread work can be run
     * on demand.
     */
    private val mainLooper = shadowOf(Looper.getMainLooper())

    /** Waits for what other threads hand back to the main thread. */
    private fun <T> awaitOnMain(what: () -> T?): T {
        // Runs at most 500 rounds with 10 ms sleeps, so it gives up after roughly 5 seconds plus
        // the time spent idling.
        repeat(500) {
            mainLooper.idle()
            // The lambda passed to `repeat` is inline, so this `return` leaves `awaitOnMain`
            // itself with the first non-null value.
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Takes the next intent `from` has started off the shadow's queue, so a second call sees a
     * later start. `from` must already have started an activity, and its class must be `type`.
     */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Checks that the saved config, the global API_URL and the success toast all point at the fake
     * backend under domain "atwork".
     */
    private fun assertBoundToBackend() {
        val config = LiteManager.getBindConfig()!!
        assertEquals("atwork", config.domainId)
        assertEquals(backend.server.baseUrl, config.apiUrl)
        assertEquals(backend.server.baseUrl, AtworkConfig.API_URL)
        assertEquals(backend.context.getString(R.string.bind_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unboundLaunchOpensEntryWhoseTapOpensScanWithCamera() {
        val launch = backend.context.packageManager.getLaunchIntentForPackage(backend.context.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // With no bind config, the launcher activity finishes at once and hands over to the bind
        // entry screen.
        assertTrue(main.isFinishing)
        val entry = open(main, LiteBindEntryActivity::class.java)
        // The camera permission is granted before the tap, so the scanner is expected as the next
        // started activity rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        entry.findViewById<View>(R.id.tv_entry).performClick()

        val scan = awaitOnMain { shadowOf(entry).nextStartedActivity }
        assertEquals(QrcodeScanActivity::class.java.name, scan.component!!.className)
    }

    @Test
    fun refusedCameraAlertsThenGoesOnWithTheBuildsServer() {
        val entry = Robolectric.buildActivity(LiteBindEntryActivity::class.java).setup().get()
        entry.findViewById<View>(R.id.iv_w6s_lite_qrcode_click_scan).performClick()
        // Without a granted camera permission, the entry screen starts the permission library's
        // bridge activity; the test builds that activity from the started intent.
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, awaitOnMain { shadowOf(entry).nextStartedActivity }).setup()
        val asked = shadowOf(bridge.get()).lastRequestedPermission
        // Answers the pending request with a denial, reusing the request code and permissions the
        // bridge actually asked for.
        bridge.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        bridge.pause().stop().destroy()

        val alert = awaitOnMain { ShadowDialog.getLatestDialog() }
        alert.findViewById<View>(R.id.tv_dead).performClick()

        // After the refusal alert is closed, the bind falls back to the server the test runs
        // against, then moves on to the main screen.
        assertEquals(backend.server.baseUrl, LiteManager.getBindConfig()!!.apiUrl)
        assertEquals(MainActivity::class.java.name, shadowOf(entry).nextStartedActivity.component!!.className)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun manualFormFetchesAndSavesTheServersConfig() {
        // Reports a camera so the form offers its QR scan link, which the next assertions expect
        // to be visible.
        shadowOf(backend.context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // Passing true hides the back button, as the following assertion expects.
        val edit = Robolectric.buildActivity(LiteBindEditActivity::class.java, LiteBindEditActivity.getIntent(backend.context, true)).setup().get()
        assertEquals(View.GONE, edit.findViewById<View>(R.id.title_bar_common_back).visibility)
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.tv_qr_scan).visibility)
        val port = edit.findViewById<EditText>(R.id.et_bind_port)
        // The port field starts filled with "9911".
        assertEquals("9911", port.text.toString())

        edit.findViewById<EditText>(R.id.et_bind_content).setText("http://127.0.0.1/")
        port.setText(backend.server.baseUrl.substringAfterLast(':').trimEnd('/'))
        edit.findViewById<View>(R.id.tv_ok).performClick()

        // The config fetch runs off the main thread, so the test waits until a config has been
        // saved.
        awaitOnMain { LiteManager.getBindConfig() }
        assertBoundToBackend()
        assertEquals(MainActivity::class.java.name, awaitOnMain { shadowOf(edit).nextStartedActivity }.component!!.className)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun manualFormRefusesAUrlWithItsOwnPort() {
        val edit = Robolectric.buildActivity(LiteBindEditActivity::class.java, LiteBindEditActivity.getIntent(backend.context)).setup().get()
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.title_bar_common_back).visibility)

        // An address that carries its own port is refused with a warning toast, and no config is
        // saved.
        edit.findViewById<EditText>(R.id.et_bind_content).setText("127.0.0.1:8080")
        edit.findViewById<View>(R.id.tv_ok).performClick()
        // Runs the posted main-thread work so the toast exists before it is read.
        mainLooper.idle()

        assertEquals(backend.context.getString(R.string.input_server_url_warn), ShadowToast.getTextOfLatestToast())
        assertNull(LiteManager.getBindConfig())
    }

    @Test
    fun scannedConfigIsConfirmedThenSaved() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainFabPopupHelper.handleItemClick(main, MainFlowEntryAction.SCAN_QR_CODE, MainParentLayout.IN_CHAT_LIST, main.window.decorView, "")
        val scan = open(main, QrcodeScanActivity::class.java)
        // Typed text stands in for a scanned code: a JSON config whose api_url is the fake server.
        scan.findViewById<EditText>(R.id.et_qrcode).setText("""{"domain_id":"atwork","domain_name":"WindTalk","api_url":"${backend.server.baseUrl}"}""")
        scan.findViewById<View>(R.id.tv_qrcode_ok).performClick()

        val confirm = open(scan, LiteBindScanActivity::class.java)
        // The confirmation prompt names the domain_name taken from the code.
        assertEquals("Bind this app to WindTalk?", confirm.findViewById<TextView>(R.id.tv_bind_notify_content).text.toString())
        confirm.findViewById<View>(R.id.tv_OK).performClick()

        // No waiting here: the config is expected to be saved as soon as OK is tapped.
        assertBoundToBackend()
        assertEquals(MainActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
    }

    @Test
    fun otherCodesAreShownAndConfigsWithoutDomainAreRefused() {
        val scan = Robolectric.buildActivity(QrcodeScanActivity::class.java).setup().get()
        scan.findViewById<EditText>(R.id.et_qrcode).setText("hello")
        scan.findViewById<View>(R.id.tv_qrcode_ok).performClick()
        // Text that is not a bind config is only shown back to the user.
        assertEquals("hello", scan.findViewById<TextView>(R.id.tv_qrcode_result).text.toString())

        try {
            // An empty domain id must throw IllegalDomainIdException. The AssertionError on the
            // next line is not caught here, so the test fails if no exception is thrown.
            LiteManager.updateBindConfig(LiteBindConfig("", "WindTalk", backend.server.baseUrl))
            throw AssertionError("bound without a domain id")
        } catch (expected: IllegalDomainIdException) {
        }
        assertNull(LiteManager.getBindConfig())
    }
}
