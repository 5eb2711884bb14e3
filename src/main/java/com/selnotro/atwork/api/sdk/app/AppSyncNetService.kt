/*
 * Each call reads the access token from LoginUserInfo, fills a template from UrlConstantManager
 * and sends it through HttpURLConnectionComponent on the calling thread. The list methods decode
 * the body with resultAs. queryAppList and postAppSearchLog return the raw HttpResult for the
 * caller to read. One shared instance is reached through getInstance.
 */
package com.selnotro.atwork.api.sdk.app

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.app.requestJson.ServiceAppLogRequest
import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.infrastructure.model.app.ServiceApp
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.manager.model.GetAppListRequest

/** Blocking calls to the server's app endpoints; run them off the main thread. */
class AppSyncNetService private constructor() {

    /** The apps of the request's org; read them with resultAs<List<App>>(). */
    fun queryAppList(context: Context, request: GetAppListRequest): HttpResult {
        // The org code comes from the request itself, and the whole request is also sent as the
        // JSON body.
        val url = String.format(UrlConstantManager.getInstance().appListUrl, request.getOrgCode(context), token(context))
        return HttpURLConnectionComponent.getInstance().postHttp(url, JsonUtil.toJson(request))
    }

    fun queryServiceAppMenu(context: Context, appId: String): List<ServiceApp.ServiceMenu>? {
        val url = String.format(UrlConstantManager.getInstance().serviceAppMenuUrl, appId, token(context))
        // resultAs takes its type parameter from this function's declared return type, here a list
        // of service menus.
        return HttpURLConnectionComponent.getInstance().getHttp(url).resultAs()
    }

    /** The bundles in the user's own app list of the current org, in the user's order. */
    fun queryMyApps(context: Context): List<AppBundles>? {
        // The org comes from PersonalShareInfo's current org rather than from a parameter, so the
        // answer follows whichever org is current at call time.
        val url = String.format(UrlConstantManager.getInstance().myAppsUrl, PersonalShareInfo.getInstance().getCurrentOrg(context), token(context))
        return HttpURLConnectionComponent.getInstance().getHttp(url).resultAs()
    }

    /** The ids of the bundles that the current org has newly offered. */
    fun queryNewApps(context: Context): List<String>? {
        val url = String.format(UrlConstantManager.getInstance().newAppsUrl, PersonalShareInfo.getInstance().getCurrentOrg(context), token(context))
        return HttpURLConnectionComponent.getInstance().getHttp(url).resultAs()
    }

    fun postAppSearchLog(context: Context, keyword: String): HttpResult {
        val url = String.format(UrlConstantManager.getInstance().appSearchLogUrl, token(context))
        // Sends, for example, {"keyword":"mail","org_id":"o1"}, with the current org filled in.
        val body = mapOf("keyword" to keyword, "org_id" to PersonalShareInfo.getInstance().getCurrentOrg(context))
        return HttpURLConnectionComponent.getInstance().postHttp(url, JsonUtil.toJson(body))
    }

    /**
     * Read on every call, so a token that changes between calls is picked up.
     */
    private fun token(context: Context) = LoginUserInfo.getInstance().getLoginUserAccessToken(context)

    companion object {
        // Built once with the companion; the private constructor makes getInstance the only way to
        // get one.
        private val instance = AppSyncNetService()

        // @JvmStatic lets Java call AppSyncNetService.getInstance() without going through
        // Companion.
        @JvmStatic
        fun getInstance(): AppSyncNetService = instance
    }
}

/** Posts a service app's article view log to the page's own log URL. */
fun postServiceAppLogSync(logUrl: String, request: ServiceAppLogRequest): HttpResult {
    // The URL is used as given, with no access token added, unlike the methods of
    // AppSyncNetService.
    return HttpURLConnectionComponent.getInstance().postHttp(logUrl, JsonUtil.toJson(request))
}
