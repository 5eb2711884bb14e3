/*
 * Finds an app for an org, reading the local AppRepository first and syncing the org's app list
 * from the server when needed. queryApp runs on an IO coroutine and falls back to syncAppListSync.
 * That method fetches the list, saves it, marks the org synced and returns the server's error
 * instead of throwing. After a sync the app is read from the store again, so every success answer
 * comes from the store.
 */
package com.selnotro.atwork.modules.app.manager

import android.content.Context
import com.selnotro.atwork.api.sdk.app.AppSyncNetService
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.model.app.App
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.manager.model.GetAppListRequest
import com.selnotro.atwork.modules.app.service.updateAppSyncStatusSuccess
import com.velbevan.db.service.repository.AppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The apps of the user's organisations: from the local store, else from the server. */
class AppManager private constructor() {

    interface GetAppFromMultiListener {
        fun onSuccess(app: App)

        fun networkFail(errorCode: Int, errorMsg: String?)
    }

    /**
     * The kept app, or, when it isn't kept or [forcedRemote], the org's app list from the server,
     * which is kept then (and the org marked synced). Answers on a background thread.
     */
    fun queryApp(context: Context, appId: String, orgCode: String, forcedRemote: Boolean, listener: GetAppFromMultiListener) {
        // A new scope per call, tied to no lifecycle; the listener is called on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            if (!forcedRemote) {
                // An app already kept answers at once, without the network.
                AppRepository.getInstance().queryApp(appId, orgCode)?.let { return@launch listener.onSuccess(it) }
            }
            // A failed sync ends here with the server's code and message.
            syncAppListSync(context, orgCode)?.let { return@launch listener.networkFail(it.errorCode, it.errorMsg) }
            val app = AppRepository.getInstance().queryApp(appId, orgCode)
            // The sync worked but the list lacks this app, reported as code 404.
            if (app == null) listener.networkFail(404, "no app $appId in $orgCode") else listener.onSuccess(app)
        }
    }

    /** Fetches the org's app list from the server and keeps it (the org marked synced); the server's error, else null. */
    fun syncAppListSync(context: Context, orgCode: String): HttpResultException? {
        // Blocks the calling thread for the request.
        val httpResult = AppSyncNetService.getInstance().queryAppList(context, GetAppListRequest(orgCode = orgCode))
        // A result that doesn't read as an app list becomes the error handler's exception, and
        // nothing is saved.
        val apps = httpResult.resultAs<List<App>>() ?: return NetworkHttpResultErrorHandler.toException(httpResult)
        AppRepository.getInstance().saveApps(orgCode, apps)
        // The org is marked synced only after the save returns.
        updateAppSyncStatusSuccess(orgCode)
        return null
    }

    /** The bundles of every app kept here. */
    val appBundleList: List<AppBundles>
        get() = AppRepository.getInstance().queryAllAppBundles()

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
