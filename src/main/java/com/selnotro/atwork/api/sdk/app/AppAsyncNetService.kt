/*
 * Posts an install-or-remove request built from InstallOrDeleteAppJSON, parses the answer into
 * InstallOrRemoveAppResponseJson, and reports the outcome to an AddOrRemoveAppListener. The
 * optional loading dialog is shown before the coroutine starts. It is dismissed after the IO work
 * returns and before either listener call.
 */
package com.selnotro.atwork.api.sdk.app

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.app.model.InstallOrDeleteAppJSON
import com.selnotro.atwork.api.sdk.app.model.InstallOrRemoveAppResponseJson
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.api.sdk.util.NetworkHttpResultErrorHandler
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The server's app endpoints, called in the background with the answer on the main thread. */
class AppAsyncNetService(private val context: Context) {

    /**
     * Each finished request calls one of these methods, after the dialog is dismissed.
     */
    interface AddOrRemoveAppListener {
        fun addOrRemoveSuccess(json: InstallOrRemoveAppResponseJson)

        fun networkFail(errorCode: Int, errorMsg: String)
    }

    /**
     * Installs (or removes) the entrances' bundles of the org for the user, with a loading dialog
     * meanwhile when [showLoading].
     */
    fun asyncInstallOrRemoveAppFromRemote(context: Context, orgCode: String, entrances: List<InstallOrDeleteAppJSON.AppEntrances>, install: Boolean, showLoading: Boolean, listener: AddOrRemoveAppListener) {
        val loading = if (showLoading) ProgressDialogHelper(context).apply { show() } else null
        context.getCoroutineScope().launch {
            val httpResult = withContext(Dispatchers.IO) {
                // Reads the token through the service's own context, not through the context
                // parameter that shadows it.
                val url = String.format(UrlConstantManager.getInstance().installOrRemoveAppUrl, LoginUserInfo.getInstance().getLoginUserAccessToken(this@AppAsyncNetService.context))
                HttpURLConnectionComponent.getInstance().postHttp(url, JsonUtil.toJson(InstallOrDeleteAppJSON(orgCode, install, entrances))).apply {
                    // The parsed model is attached only on a 2xx status. Other results keep
                    // resultResponse null and so fail isRequestSuccess.
                    if (isNetSuccess) result(NetGsonHelper.fromNetJson(result, InstallOrRemoveAppResponseJson::class.java))
                }
            }
            loading?.dismiss()
            if (httpResult.isRequestSuccess) {
                // The cast holds because isRequestSuccess needs a non-null resultResponse, and
                // only the 2xx branch above sets it, parsed as this class.
                listener.addOrRemoveSuccess(httpResult.resultResponse as InstallOrRemoveAppResponseJson)
            } else {
                val error = NetworkHttpResultErrorHandler.toException(httpResult)
                // errorMsg may be null, so it is passed on as an empty string.
                listener.networkFail(error.errorCode, error.errorMsg.orEmpty())
            }
        }
    }
}
