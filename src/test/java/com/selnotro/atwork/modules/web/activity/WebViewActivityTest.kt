/*
 * Opens WebViewActivity through UrlRouteHelper as the app does and checks its Cordova web view
 * client: page callbacks and URL overrides are logged under the [webview] tag, Cordova's own
 * handling still applies after the log, and HTTP auth challenges are answered from stored tokens.
 * openScreen starts from MainActivity, takes the intent routeUrl started and builds the web screen
 * from it, so each test gets its own activity and client.
 */
package com.selnotro.atwork.modules.web.activity

import android.webkit.HttpAuthHandler
import android.webkit.WebView
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.selnotro.atwork.modules.app.route.UrlRouteHelper
import com.selnotro.atwork.modules.main.activity.MainActivity
import org.apache.cordova.AuthenticationToken
import org.apache.cordova.engine.log.LogSystemWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val url = "https://example.com/app?orgid=1"

    /** Opens the screen the way the app does and returns its web view (Cordova gives it id 100). */
    private fun openScreen(): WebView {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UrlRouteHelper.routeUrl(host, WebViewControlAction.newAction().setUrl(url))
        // Takes the intent routeUrl started; it is null, and the next line throws, if nothing was
        // started.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().findViewById(100)
    }

    @Test
    fun routeUrlLoadsUrlAndLogsPageCallbacksBeforeCordovaHandlesThem() {
        val view = openScreen()
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        val client = shadowOf(view).webViewClient as LogSystemWebViewClient

        client.onPageStarted(view, url, null)
        client.onPageFinished(view, url)
        // Cordova blocks a scheme that config.xml doesn't allow; a plain WebViewClient would not.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:1"))

        // Only the message text is compared; each expected line repeats the tag at its start.
        val lines = ShadowLog.getLogsForTag("[webview]").map { it.msg }
        // The null favicon prints as null, and the spacing must match exactly.
        assertTrue(lines.contains("[webview] watch callback onPageStarted view: systemWebview url: $url   favicon: null"))
        assertTrue(lines.contains("[webview] watch callback onPageFinished view: systemWebview url: $url"))
        assertTrue(lines.contains("[webview] watch callback shouldOverrideUrlLoading view: systemWebview url: tel:1"))
    }

    @Test
    fun authChallengeWithoutTokenIsCancelledAndWithTokenProceeds() {
        val view = openScreen()
        val client = shadowOf(view).webViewClient as LogSystemWebViewClient
        val answers = mutableListOf<String>()
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String?, password: String?) {
                answers.add("proceed $username $password")
            }

            override fun cancel() {
                answers.add("cancel")
            }
        }

        // No token is stored for this host and realm yet, so the first challenge has nothing to
        // answer with.
        assertNull(client.removeAuthenticationToken("example.com", "app"))
        client.onReceivedHttpAuthRequest(view, handler, "example.com", "app")
        client.setAuthenticationToken(AuthenticationToken().apply { setUserName("u"); setPassword("p") }, "example.com", "app")
        client.onReceivedHttpAuthRequest(view, handler, "example.com", "app")

        // Cancel for the first challenge, then proceed with the token's user name and password for
        // the second.
        assertEquals(listOf("cancel", "proceed u p"), answers)
    }
}
