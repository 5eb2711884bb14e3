/*
 * Checks that LogX5WebViewClient logs each WebView callback under the "[webview]" tag before it
 * passes the call on to Cordova's handling. It also checks that the client copes with a null
 * request and an auth challenge that has no stored credentials. setUp builds a started
 * MainActivity and an X5WebViewEngine with default preferences, then initialises a
 * CordovaWebViewImpl over that engine. Only after that does it build the client and install it on
 * the engine's view. The test methods call the client directly, so they never load a page.
 */
package org.apache.cordova.x5engine.log

import com.selnotro.atwork.modules.main.activity.MainActivity
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.x5engine.X5WebViewEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogX5WebViewClientTest {

    private val url = "https://example.com/app"
    private lateinit var view: WebView
    private lateinit var client: LogX5WebViewClient

    /** The X5 engine stand-in as Cordova sets it up where the "webview" preference names it. */
    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = X5WebViewEngine(activity, CordovaPreferences())
        // init runs before the client is built, so the client wraps an engine already bound to the
        // activity's Cordova interface.
        CordovaWebViewImpl(engine).init(CordovaInterfaceImpl(activity))
        // The cast gives the Tencent SDK WebView type that the client's callbacks take.
        view = engine.view as WebView
        client = LogX5WebViewClient(engine)
        view.webViewClient = client
    }

    @Test
    fun logsPageCallbacksBeforeCordovaHandlesThem() {
        client.onPageStarted(view, url, null)
        client.onPageFinished(view, url)
        // Cordova blocks a scheme it doesn't allow; the TBS client alone would not.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:1"))

        // ShadowLog keeps what android.util.Log wrote; each message repeats the tag as its own
        // prefix.
        val lines = ShadowLog.getLogsForTag("[webview]").map { it.msg }
        // The expected text must match exactly, including the three spaces and a null favicon
        // printed as "null".
        assertTrue(lines.contains("[webview] watch callback onPageStarted view: x5webview url: $url   favicon: null"))
        assertTrue(lines.contains("[webview] watch callback onPageFinished view: x5webview url: $url"))
        assertTrue(lines.contains("[webview] watch callback shouldOverrideUrlLoading view: x5webview url: tel:1"))
    }

    @Test
    fun unansweredInterceptAndAuthChallengeWithoutTokenDoNotCrash() {
        // Null tells the view to load the request itself; neither the null request nor the null
        // third argument may throw.
        assertNull(client.shouldInterceptRequest(view, null as WebResourceRequest?, null))
        // No token is stored for this host and realm, so the lookup gives null.
        assertNull(client.removeAuthenticationToken("example.com", "app"))
        val answers = mutableListOf<String>()
        // The handler records each answer it gets, so the test can check which one the client
        // chose.
        client.onReceivedHttpAuthRequest(view, object : HttpAuthHandler {
            override fun proceed(username: String?, password: String?) {
                answers.add("proceed")
            }

            override fun cancel() {
                answers.add("cancel")
            }

            override fun useHttpAuthUsernamePassword() = false
        }, "example.com", "app")

        // With no credentials, the client must cancel exactly once and never call proceed.
        assertEquals(listOf("cancel"), answers)
    }
}
