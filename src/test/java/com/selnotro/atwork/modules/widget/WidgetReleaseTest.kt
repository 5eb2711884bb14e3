/*
 * Checks how widget releases held in backend.server.widgetReleases, each a version and a zip, are
 * downloaded, unpacked and served. getWidgetReleaseOrCheck and updateWidgetRelease answer through
 * callbacks that arrive later, so the local entry and update helpers wait with waitUntil before
 * returning the result. Orgs and apps are seeded before each test. The app-store tests check the
 * entry URL, the unpacked page and how the web screen loads it; the last test covers a plain
 * widget update and its kept version.
 */
package com.selnotro.atwork.modules.widget

import android.webkit.WebView
import backend.BackendRule
import backend.BackendWidgetRelease
import backend.widgetReleases
import com.selnotro.atwork.infrastructure.model.WebViewControlAction
import com.selnotro.atwork.modules.app.activity.AppSearchActivity
import com.selnotro.atwork.modules.app.manager.W6sAppStoreWidgetManager
import com.selnotro.atwork.modules.app.route.UrlRouteHelper
import com.selnotro.atwork.modules.app.seedOrgsAndApps
import com.selnotro.atwork.modules.app.waitUntil
import com.selnotro.atwork.modules.app.zipOf
import com.selnotro.atwork.modules.web.activity.WebViewActivity
import com.selnotro.atwork.modules.widget.manager.WidgetUpdateData
import com.selnotro.atwork.modules.widget.manager.WidgetUpdateManager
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
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetReleaseTest {

    @get:Rule
    val backend = BackendRule()

    private val context get() = backend.context

    @Before
    fun seed() = backend.seedOrgsAndApps()

    @Test
    fun appStoreEntryCarriesOrgUserAndIsvAfterDownloadingANewReleaseOnly() {
        val activity = Robolectric.buildActivity(AppSearchActivity::class.java).setup().get()
        fun entry(): WebViewControlAction {
            var action: WebViewControlAction? = null
            W6sAppStoreWidgetManager.getWidgetReleaseOrCheck(activity) { action = it }
            waitUntil { action != null }
            return action!!
        }
        // Reads index.html from the folder the app-store release was unpacked into; the !! fails
        // if no release path is kept.
        fun page() = File(WidgetUpdateManager.getUpdateWidgetReleaseDataPath(context, "appstore")!!, "index.html").readText()

        backend.server.widgetReleases["appstore"] = BackendWidgetRelease("3", zipOf("index.html" to "v3"))
        assertEquals("local://appstore/index.html?orgid=org1&userid=u1&isIsv=false", entry().url)
        assertEquals("v3", page())

        backend.server.widgetReleases["appstore"] = BackendWidgetRelease("3", zipOf("index.html" to "v3 again"))
        // Same version 3 with new contents is not fetched again, so the page stays v3: only a
        // version change downloads.
        entry()
        assertEquals("v3", page())

        backend.server.widgetReleases["appstore"] = BackendWidgetRelease("4", zipOf("index.html" to "v4"))
        entry()
        assertEquals("v4", page())
    }

    @Test
    fun routedAppStoreEntryLoadsThePageFromItsReleaseFolder() {
        val activity = Robolectric.buildActivity(AppSearchActivity::class.java).setup().get()
        backend.server.widgetReleases["appstore"] = BackendWidgetRelease("5", zipOf("index.html" to "<title>store</title>"))
        var action: WebViewControlAction? = null
        W6sAppStoreWidgetManager.getWidgetReleaseOrCheck(activity) { action = it }
        waitUntil { action != null }

        UrlRouteHelper.routeUrl(activity, action!!)
        val intent = shadowOf(activity).nextStartedActivity
        val view: WebView = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().findViewById(100)
        val url = shadowOf(view).lastLoadedUrl
        // The local entry URL becomes a file URL inside the widget_version_5 folder, with the
        // query kept.
        assertTrue(url, url.matches(Regex("file:///.*/widget_version_5/index\\.html\\?orgid=org1&userid=u1&isIsv=false")))
        // Dropping the scheme and the query leaves the path of the unpacked file.
        assertEquals("<title>store</title>", File(url.removePrefix("file://").substringBefore('?')).readText())
        // null means the client does not serve the file itself and the web view loads it from
        // disk.
        assertNull(shadowOf(view).webViewClient.shouldInterceptRequest(view, url))
    }

    @Test
    fun widgetUpdateDownloadsUnzipsKeepsTheVersionAndAnswersItsPath() {
        val activity = Robolectric.buildActivity(AppSearchActivity::class.java).setup().get()
        fun update(version: String): Boolean {
            var success: Boolean? = null
            // The download URL is built from the server's base URL, the widget id and the version.
            val url = "${backend.server.baseUrl}widgets/w1/releases/$version.zip"
            WidgetUpdateManager.updateWidgetRelease(activity, WidgetUpdateData("w1", version, url)) { success = it }
            waitUntil { success != null }
            return success!!
        }
        backend.server.widgetReleases["w1"] = BackendWidgetRelease("7", zipOf("main/index.html" to "w1"))

        assertTrue(update("7"))
        val path = WidgetUpdateManager.getUpdateWidgetReleaseDataPath(context, "w1")!!
        // The kept path ends with the version folder and keeps the zip's main/index.html nesting
        // below it.
        assertTrue(path.endsWith("widget_version_7/"))
        assertEquals("w1", File(path, "main/index.html").readText())
        assertTrue(WidgetUpdateManager.hasUpdatedWidgetRelease(context, "w1"))

        // The server only has version 7 for w1, so fetching 8 fails, and the failure clears the
        // updated flag.
        assertFalse(update("8"))
        assertFalse(WidgetUpdateManager.hasUpdatedWidgetRelease(context, "w1"))
    }
}
