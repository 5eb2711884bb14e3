/*
 * Extension helpers around AppManager that query apps and service menus as flows, post service-app
 * view logs, track which orgs have finished an app sync, and remove apps. Reads turn
 * listener-based queries into Kotlin flows: queryApp produces one App, queryAppBundle narrows it
 * to one bundle, and queryServiceMenuFlow gives a database-cached menu before the network one.
 * Removal follows a fixed order: doRemoveApp asks for confirmation, removeAppBundles removes the
 * entrances remotely, and then updateAppDb and updateAppBundlesDb update the local database and
 * clear the app's session, messages and click events. The sync-status functions share one stored
 * set of org codes held by LoginUserInfo.
 */
package com.selnotro.atwork.modules.app.service

import android.app.Activity
import android.content.Context
import com.bluewhale.windtalk.R
import com.velbevan.db.service.repository.AppRepository
import com.velbevan.db.service.repository.ClickStatisticsRepository
import com.velbevan.db.service.repository.MessageAppRepository
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.velbevan.ktx.coroutine.launchSafely
import com.velbevan.threadGear.DbThreadPoolExecutor
import com.velbevan.workplus.ui.component.AtworkToast
import com.velbevan.workplus.ui.component.dialogFragment.AtworkAlertDialog
import com.selnotro.atwork.api.sdk.app.AppAsyncNetService
import com.selnotro.atwork.api.sdk.app.AppSyncNetService
import com.selnotro.atwork.api.sdk.app.postServiceAppLogSync
import com.selnotro.atwork.api.sdk.app.model.InstallOrDeleteAppJSON.AppEntrances
import com.selnotro.atwork.api.sdk.app.model.InstallOrRemoveAppResponseJson
import com.selnotro.atwork.api.sdk.app.requestJson.ServiceAppLogRequest
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.atwork.infrastructure.model.app.App
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.infrastructure.model.app.ServiceApp
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.AppUtil
import com.selnotro.atwork.infrastructure.utils.StringUtils
import com.selnotro.atwork.manager.EmployeeManager
import com.selnotro.atwork.modules.app.dao.AppDaoService
import com.selnotro.atwork.modules.app.event.AppEventDispatcher
import com.selnotro.atwork.modules.app.manager.AppManager
import com.selnotro.atwork.modules.appstore.Appstore
import com.selnotro.atwork.modules.chat.data.ChatSessionDataWrap
import com.selnotro.atwork.modules.chat.util.ApplicationHelper
import com.selnotro.atwork.utils.ErrorHandleUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.w6s.ctxApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Emits the bundle of the fetched app whose id equals bundleId, or null when the app has no such
 * bundle; errors from queryApp pass through unchanged.
 */
fun AppManager.queryAppBundle(context: Context, appId: String, bundleId: String, orgCode: String, forcedRemote: Boolean = false): Flow<AppBundles?> {
    return queryApp(context, appId, orgCode, forcedRemote).map {app ->
        app.mBundles.find { it.id == bundleId }
    }
}

fun AppManager.queryApp(context: Context, appId: String, orgCode: String, forcedRemote: Boolean): Flow<App> {
    // callbackFlow turns the listener into a flow that emits at most one App: success sends the
    // app and closes the flow normally, and a network failure closes it with an
    // HttpResultException that collectors receive as an error.
    return callbackFlow {
        queryApp(context, appId, orgCode, forcedRemote, object : AppManager.GetAppFromMultiListener {
            override fun onSuccess(app: App) {
                trySend(app)
                close()
            }

            override fun networkFail(errorCode: Int, errorMsg: String?) {
                close(HttpResultException(errorCode, errorMsg))
            }
        })

        // The producer must stay suspended until close() is called, or callbackFlow fails; the
        // empty block means nothing is unregistered when the collector cancels.
        awaitClose {  }
    }
}

fun AppManager.queryServiceMenu(context: Context, appId: String, blockServiceMenus: (List<ServiceApp.ServiceMenu>?) -> Unit) {
    // flowOn moves only the upstream database and network work to IO; blockServiceMenus runs in
    // the context scope, and the empty catch drops any error, so after a failure the callback
    // simply receives no further values.
    queryServiceMenuFlow(context, appId).flowOn(Dispatchers.IO)
        .onEach {
            blockServiceMenus.invoke(it)
        }
        .catch { }
        .launchIn(context.getCoroutineScope())
}

/**
 * Emits up to two values: first the cached menu from the database, or null when none is stored,
 * then the menu fetched from the network, which may also be null.
 */
fun AppManager.queryServiceMenuFlow(context: Context, appId: String): Flow<List<ServiceApp.ServiceMenu>?> {
    return flow {
        val dbMenuJson = AppRepository.getInstance().queryMenuJson(appId)
        val dbMenuList = if (!StringUtils.isEmpty(dbMenuJson)) {
            Gson().fromJson<List<ServiceApp.ServiceMenu>>(
                dbMenuJson,
                object : TypeToken<List<ServiceApp.ServiceMenu>?>() {}.type
            )
        } else {
            null
        }

        emit(dbMenuList)

        val netMenuList = AppSyncNetService.getInstance().queryServiceAppMenu(context, appId)

        // The cache is overwritten only by a non-null network result, so a failed fetch keeps the
        // previous menu for the next call.
        netMenuList?.let {
            AppRepository.getInstance().updateMenuJson(appId, Gson().toJson(netMenuList))
        }

        emit(netMenuList)
    }
}

fun checkAndPostServiceAppLog(context: Context, loadUrl: String) {
    // Only article pages inside an app are logged; for example ".../apps/a1/articles/b2" is posted
    // to ".../apps/a1/articles/b2/logs".
    if (loadUrl.contains("/apps/") && loadUrl.contains("/articles/")) {
        val logUrl = "${loadUrl}/logs"
        postServiceAppLog(context, logUrl)
    }

}

fun postServiceAppLog(context: Context, logUrl: String) {
    // No log is sent while the user still has to sign the privacy protocol.
    if (Appstore.needSignPrivacyProtocol(context)) {
        return
    }
    context.getCoroutineScope().launchSafely(
        Dispatchers.IO
    ) {
        val requestLog = ServiceAppLogRequest().apply {
            this.userId = LoginUserInfo.getInstance().getLoginUserId(context)
            this.username = LoginUserInfo.getInstance().getLoginUserUserName(context)
            // The display name falls back to the login username when no login user or show name is
            // available.
            this.name = ApplicationHelper.getLoginUserSync()?.showName ?: this.username
        }

        // Org code and position data are added only when the employee is found in the current org,
        // and only the first position is used; the log is posted either way.
        EmployeeManager.getInstance()
            .queryEmpInSync(
                context,
                LoginUserInfo.getInstance().getLoginUserId(context),
                PersonalShareInfo.getInstance().getCurrentOrg(context)
            )
            ?.let { loginEmployee ->
                requestLog.code = loginEmployee.orgCode
                loginEmployee.positions.getOrNull(0)?.path?.let {
                    requestLog.path = it
                }

                loginEmployee.positions.getOrNull(0)?.fullNamePath?.let {
                    requestLog.pathName = it
                }
            }
        postServiceAppLogSync(logUrl, requestLog)
    }
}

/**
 * Stores an empty set of synced org codes at login, so isAppSyncSuccess reports false for every
 * org until updateAppSyncStatusSuccess adds it.
 */
fun initAppSyncStatusInLogin() {
    val appOrgCodesSyncStatus = LoginUserInfo.getInstance().getAppOrgCodesSyncStatus(ctxApp)?: hashSetOf()
    appOrgCodesSyncStatus.clear()
    LoginUserInfo.getInstance().setAppSyncStatus(ctxApp, appOrgCodesSyncStatus)
}

fun removeAppSyncStatus(orgCode: String) {
    // Like updateAppSyncStatusSuccess, this does nothing when no set is stored, which is why the
    // set is written at login.
    LoginUserInfo.getInstance().getAppOrgCodesSyncStatus(ctxApp)?.let { appOrgCodesSyncStatus ->
        appOrgCodesSyncStatus.remove(orgCode)
        LoginUserInfo.getInstance().setAppSyncStatus(ctxApp, appOrgCodesSyncStatus)
    }
}

fun updateAppSyncStatusSuccess(orgCode: String) {
    LoginUserInfo.getInstance().getAppOrgCodesSyncStatus(ctxApp)?.let { appOrgCodesSyncStatus ->
        appOrgCodesSyncStatus.add(orgCode)
        LoginUserInfo.getInstance().setAppSyncStatus(ctxApp, appOrgCodesSyncStatus)
    }
}

/**
 * A missing set counts as not synced.
 */
fun isAppSyncSuccess(orgCode: String): Boolean {
    val appOrgCodesSyncStatus = LoginUserInfo.getInstance().getAppOrgCodesSyncStatus(ctxApp)
    return appOrgCodesSyncStatus?.contains(orgCode) == true
}

/**
 * Builds a request list holding one entrance, for one app, with this bundle as its only entry.
 */
fun assembleAppBundles(appBundles: AppBundles): ArrayList<AppEntrances> {
    val entries: MutableList<String> = arrayListOf()
    entries.add(appBundles.mBundleId)

    val appEntrances = AppEntrances().apply {
        this.mAppId = appBundles.appId
        this.mEntries = entries
    }
    return arrayListOf<AppEntrances>().apply {
        add(appEntrances)
    }
}

/**
 * Puts every bundle id of the app into a single entrance; an app with bundles b1 and b2 gives
 * [entrance(appId, [b1, b2])].
 */
fun assembleApp(app: App): ArrayList<AppEntrances> {
    val entries: MutableList<String> = arrayListOf()
    app.mBundles.forEach { appBundle ->
        entries.add(appBundle.mBundleId)
    }

    val appEntrances = AppEntrances().apply {
        this.mAppId = app.mAppId
        this.mEntries = entries
    }
    return arrayListOf<AppEntrances>().apply {
        add(appEntrances)
    }
}

/**
 * Returns true, after starting an uninstall, when a native bundle that may be downloaded is
 * already installed on the device; otherwise returns false and does nothing.
 */
fun checkIllegal(activity: Activity, appBundles: AppBundles): Boolean {
    if (appBundles.isNativeAppBundleMaybeDownload && AppUtil.isInstall(
            activity,
            appBundles.mPackageId
        )
    ) {
        AppUtil.unInstallApp(activity, appBundles.mPackageId)
        return true
    }
    return false
}

fun removeAppBundles(context: Context, entrances: ArrayList<AppEntrances>, addOrRemoveSuccess: (result: InstallOrRemoveAppResponseJson) -> Unit) {
    // Removes the entrances in the current org; the callback runs only on success, and failures go
    // to ErrorHandleUtil under the App module without reaching the caller.
    AppAsyncNetService(context).asyncInstallOrRemoveAppFromRemote(
        context,
        PersonalShareInfo.getInstance().getCurrentOrg(context),
        entrances,
        false,
        true,
        object : AppAsyncNetService.AddOrRemoveAppListener {
            override fun addOrRemoveSuccess(json: InstallOrRemoveAppResponseJson) {
                addOrRemoveSuccess.invoke(json)
            }

            override fun networkFail(errorCode: Int, errorMsg: String) {
                ErrorHandleUtil.handleError(
                    ErrorHandleUtil.Module.App,
                    errorCode,
                    errorMsg
                )
            }

        })
}

/**
 * success is tied to the callback of the bundle at the last index, so it can fire before earlier
 * bundles finish, is skipped if that bundle's update fails, and never fires for an app with no
 * bundles.
 */
fun updateAppDb(app: App, success: (() -> Unit)?) {
    val appBundleSize = app.mBundles.size
    app.mBundles.forEachIndexed { index, appBundles ->
        updateAppBundlesDb(appBundles, {
            if (index == appBundleSize - 1) {
                success?.invoke()
            }
        })
    }
}

/**
 * @param success db 操作成功回调 已自动切换到子线程
 * @param fail   db 操作失败回调
 */
fun updateAppBundlesDb(appBundles: AppBundles, success: (() -> Unit)? = null, fail: (() -> Unit)? = null) {
    AppDaoService.getInstance()
        .updateAppBundle(
            appBundles.appId,
            appBundles.mBundleId,
            object : AppDaoService.AddOrRemoveAppListener {
                override fun addOrRemoveSuccess() {

                    // After the bundle update succeeds, the app's chat session, stored app
                    // messages and click events are removed on the database pool, and success is
                    // called last on that pool thread.
                    DbThreadPoolExecutor.getInstance().execute {
                        ChatSessionDataWrap.getInstance().removeSessionSafely(appBundles.appId)
                        MessageAppRepository.getInstance().removeAppMessages(appBundles.appId)
                        ClickStatisticsRepository.getInstance().removeClickEvents(appBundles.appId)

                        success?.invoke()
                    }
                }

                // fail is called directly from the DAO callback, without the cleanup.
                override fun addOrRemoveFail() {
                    fail?.invoke()
                }
            }
        )
}

/**
 * @param app 待删除的 App
 */
fun doRemoveApp(activity: Activity, app: App, success: (() -> Unit)?) {
    // Shortcut apps cannot be removed; the user only gets a failure toast.
    if (app.isShortCut) {
        AtworkToast.showToast(activity.resources.getString(R.string.remove_force_app_fail))
    } else {
        AtworkAlertDialog(activity).apply {
            setContent(activity.getString(R.string.delete_app_dialog_content))
            setTitleText(activity.getString(R.string.delete_app))
            setBrightBtnText(activity.getString(R.string.ok))
            setDeadBtnText(activity.getString(R.string.delete_app_dialog_negative))
            // Cancelling closes the dialog and changes nothing.
            setClickDeadColorListener {
                dismiss()
            }
            setClickBrightColorListener {

                // The local database is updated only after the remote removal succeeds, and the
                // success toast, the caller's callback and the heavy app refresh follow only that
                // database update.
                removeAppBundles(activity, assembleApp(app)) {

                    updateAppDb(app) {
                        AtworkToast.showToast(activity.getString(R.string.remove_app_success))

                        success?.invoke()

                        AppEventDispatcher.dispatchAndRefreshAppHeavily()
                    }

                }
            }
        }.show()
    }
}
