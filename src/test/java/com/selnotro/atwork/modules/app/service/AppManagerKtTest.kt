/*
 * Tests the app helpers against the seeded backend. It covers app and bundle queries that fall
 * back from the server to the local store, error codes from failed queries, and the app list
 * request. It also covers the cached service menu flow, article-view logging, per-org sync flags
 * and app removal. The queryApp helper runs the manager's flow and takes its first value.
 */
package com.selnotro.atwork.modules.app.service

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import backend.BackendEmployee
import backend.BackendRule
import backend.appLogs
import backend.employees
import backend.myApps
import backend.orgAppList
import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.app.AppSyncNetService
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.model.app.App
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.manager.model.GetAppListRequest
import com.selnotro.atwork.modules.app.activity.AppSearchActivity
import com.selnotro.atwork.modules.app.manager.AppManager
import com.selnotro.atwork.modules.app.seedOrgsAndApps
import com.selnotro.atwork.modules.app.waitUntil
import com.velbevan.db.service.repository.AppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppManagerKtTest {

    @get:Rule
    val backend = BackendRule()

    private val context get() = backend.context

    private fun queryApp(appId: String, orgCode: String, forcedRemote: Boolean) =
        runBlocking { AppManager.getInstance().queryApp(context, appId, orgCode, forcedRemote).first() }

    @Before
    fun seed() = backend.seedOrgsAndApps()

    @Test
    fun appAndBundleComeFromTheServerThenFromTheLocalStore() {
        // Nothing is stored locally yet, so bundle b2 comes from the server and is stored.
        val bundle = runBlocking { AppManager.getInstance().queryAppBundle(context, "a1", "b2", "org1").first() }
        assertEquals("Mail compose", bundle!!.mName)

        // With the server list cleared, a query that is not forced has to be answered from what
        // the earlier call stored.
        backend.server.orgAppList.clear()
        assertEquals(listOf("b1", "b2"), queryApp("a1", "org1", false).mBundles.map { it.mBundleId })
        // An unknown bundle id gives null, not an error.
        assertNull(runBlocking { AppManager.getInstance().queryAppBundle(context, "a1", "b9", "org1").first() })
    }

    @Test
    fun failedAppQueryEndsTheFlowWithHttpResultException() {
        // An org that u1 does not belong to gives 403, and an unknown app in a known org gives
        // 404.
        assertEquals(403, assertThrows(HttpResultException::class.java) { queryApp("a1", "org9", true) }.errorCode)
        assertEquals(404, assertThrows(HttpResultException::class.java) { queryApp("a9", "org1", true) }.errorCode)
    }

    @Test
    fun appListRequestTakesTheCurrentOrgWhenItNamesNone() {
        // No org is named, so the current org1 is used; with limit 1 and b3 fixed on top, only a2,
        // which owns b3, comes back.
        val httpResult = AppSyncNetService.getInstance().queryAppList(context, GetAppListRequest(limit = 1, fixedTopAppBundleList = listOf("b3")))
        assertEquals(listOf("a2"), httpResult.resultAs<List<App>>()!!.map { it.mAppId })
    }

    @Test
    fun serviceMenuComesFromTheCacheThenTheNetworkAndAFailedFetchKeepsTheCache() {
        // The flow emits the cached menu first and then the network result; on the first run
        // nothing is cached, so the first value is null.
        val first = runBlocking { AppManager.getInstance().queryServiceMenuFlow(context, "a1").toList() }
        assertNull(first[0])
        assertEquals("Inbox", first[1]!!.single().mName)

        backend.server.orgAppList.clear()
        // With the server emptied, the cache from the first run comes first and the failed fetch
        // emits null; the cache is still there for the next call.
        val second = runBlocking { AppManager.getInstance().queryServiceMenuFlow(context, "a1").toList() }
        assertEquals("https://mail.example/inbox", second[0]!!.single().mValue)
        assertNull(second[1])
        assertEquals("Inbox", runBlocking { AppManager.getInstance().queryServiceMenuFlow(context, "a1").first() }!!.single().mName)
    }

    @Test
    fun articleViewLogGoesToThePagesLogUrlWithTheUsersPosition() {
        backend.server.employees += BackendEmployee("org1", "u1", "Ann", listOf("org1/d1" to "Org One/Sales"))
        // A menu URL is not an article view, so only the second call posts a log.
        checkAndPostServiceAppLog(context, "${backend.server.baseUrl}apps/a1/menus")
        checkAndPostServiceAppLog(context, "${backend.server.baseUrl}apps/a1/articles/x9")

        waitUntil { backend.server.appLogs.isNotEmpty() }
        // The log goes to the article path plus /logs and carries the department path and name
        // from u1's employee record.
        val (path, body) = backend.server.appLogs.single()
        assertEquals("/apps/a1/articles/x9/logs", path)
        assertEquals("u1", body.get("user_id").asString)
        assertEquals("org1", body.get("org_code").asString)
        assertEquals("org1/d1", body.get("path").asString)
        assertEquals("Org One/Sales", body.get("path_name").asString)
    }

    @Test
    fun appsSyncedFlagsAreKeptPerOrgOnceTheLoginSetsThemUp() {
        // Before the login has set up the flags, marking a success has no effect.
        updateAppSyncStatusSuccess("org1")
        assertFalse(isAppSyncSuccess("org1"))

        initAppSyncStatusInLogin()
        // A forced query marks org1 as synced, while org2 stays unsynced.
        queryApp("a1", "org1", true)
        assertTrue(isAppSyncSuccess("org1"))
        assertFalse(isAppSyncSuccess("org2"))
        removeAppSyncStatus("org1")
        assertFalse(isAppSyncSuccess("org1"))
    }

    @Test
    fun removingAnAppAsksThenRemovesItOnTheServerAndLocally() {
        // The server holds three bundles; a1 owns b1 and b2, so removing a1 leaves only b3.
        backend.server.myApps["u1/org1"] = mutableListOf("b1", "b2", "b3")
        val app = queryApp("a1", "org1", true)
        val activity = Robolectric.buildActivity(AppSearchActivity::class.java).setup().get()
        var removed = false

        // doRemoveApp first shows a confirm dialog, and clicking its bright button carries out the
        // removal.
        doRemoveApp(activity, app) { removed = true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.delete_app_dialog_content), dialog.findViewById<TextView>(R.id.tv_content).text)
        dialog.findViewById<View>(R.id.tv_bright).performClick()

        waitUntil { removed && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.remove_app_success) }
        assertEquals(listOf("b3"), backend.server.myApps["u1/org1"])
        assertTrue(AppRepository.getInstance().queryApp("a1", "org1")!!.mBundles.isEmpty())
    }

    @Test
    fun shortcutAppStaysAndAnInstalledNativeBundleIsUninstalled() {
        val activity = Robolectric.buildActivity(AppSearchActivity::class.java).setup().get()
        // A shortcut app cannot be removed: a toast is shown and no dialog opens.
        doRemoveApp(activity, App().apply { isShortCut = true }) {}
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.remove_force_app_fail) }
        assertNull(ShadowDialog.getLatestDialog())

        val bundle = AppBundles().apply { mNative = true; mPackageId = "com.example.native" }
        // checkIllegal is false while the native package is not installed; once it is installed,
        // it returns true and starts an uninstall intent.
        assertFalse(checkIllegal(activity, bundle))
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.native"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.native" }
        })
        assertTrue(checkIllegal(activity, bundle))
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).nextStartedActivity.action)
    }
}
