/*
 * Keeps the bound server as JSON in a private SharedPreferences file and mirrors it into
 * AtworkConfig.API_URL and DOMAIN_ID. Only updateBindConfig writes the stored config, and only
 * after checking it, so any config read back has a non-blank domain id and API URL. initBindConfig
 * replays the stored config at start. fetchAndProduceBindConfig fetches a config from a server and
 * binds it before moving on to the login.
 */
package com.selnotro.atwork.modules.lite.manager

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.modules.lite.exception.IllegalDomainIdException
import com.selnotro.atwork.modules.lite.module.LiteBindConfig
import com.selnotro.atwork.modules.lite.module.LiteBindConfigResponse
import com.selnotro.atwork.modules.login.service.HandleLoginService
import com.velbevan.workplus.ui.component.AtworkToast
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.w6s.ctxApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The server the app is bound to, by a scanned code or by hand. The config is kept in
 * SharedPreferences, and the app's base URL and domain follow it.
 */
object LiteManager {

    private const val SP_NAME = "lite_bind_config"

    private const val KEY_BIND_CONFIG = "bind_config"

    private fun sp() = ctxApp.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /** The config the app is bound to; null until it is bound. */
    fun getBindConfig(): LiteBindConfig? = JsonUtil.fromJson(sp().getString(KEY_BIND_CONFIG, null), LiteBindConfig::class.java)

    /** At start: points the app at the server it is bound to, if any. */
    fun initBindConfig() {
        getBindConfig()?.let { useBindConfig(it) }
    }

    /** The manual form offers the QR scan where the device has a camera to scan with. */
    fun shouldLiteBindEditHaveQrScan(): Boolean = ctxApp.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /** With nothing bound by scan or by hand, binds the build's own server, if it has one, for the login to go on. */
    fun checkInitBindConfigWithoutManual() {
        if (getBindConfig() == null && AtworkConfig.API_URL.isNotEmpty()) {
            // The build's domain id serves as both the domain id and the domain name.
            updateBindConfig(LiteBindConfig(AtworkConfig.DOMAIN_ID, AtworkConfig.DOMAIN_ID, AtworkConfig.API_URL))
        }
    }

    /** Binds the app to [config]'s server; a config without a domain id doesn't fit. */
    fun updateBindConfig(config: LiteBindConfig) {
        // The check runs before saving, so a rejected config changes neither the stored config nor
        // AtworkConfig.
        if (config.domainId.isNullOrBlank() || config.apiUrl.isNullOrBlank()) {
            throw IllegalDomainIdException()
        }
        // apply writes to disk in the background while the in-memory preferences update at once,
        // so getBindConfig sees the new config immediately.
        sp().edit().putString(KEY_BIND_CONFIG, JsonUtil.toJson(config)).apply()
        useBindConfig(config)
    }

    private fun useBindConfig(config: LiteBindConfig) {
        AtworkConfig.API_URL = config.apiUrl
        AtworkConfig.DOMAIN_ID = config.domainId
    }

    /**
     * Fetches the bind config of the server at [serverUrl] and binds it, closes [dialog], then goes
     * on to the login handling (with [loginIntent] if given); a failure is toasted.
     */
    fun fetchAndProduceBindConfig(activity: FragmentActivity, serverUrl: String, dialog: ProgressDialogHelper?, loginIntent: Intent?) {
        // The coroutine is tied to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            // The request runs on the IO dispatcher; the rest of the block runs back on the
            // scope's main thread.
            val config = withContext(Dispatchers.IO) { remoteBindConfigSync(serverUrl) }
            // The dialog closes whether or not the fetch succeeded.
            dialog?.dismiss()
            // && skips the update when the fetch gave nothing, and a rejected config counts as not
            // bound.
            val bound = config != null && try {
                updateBindConfig(config)
                true
            } catch (e: IllegalDomainIdException) {
                false
            }
            if (!bound) {
                return@launch AtworkToast.showResToast(R.string.bind_lite_config_failed)
            }
            AtworkToast.showResToast(R.string.bind_successfully)
            // false keeps the screens below; only CLEAR_TOP is added.
            HandleLoginService.toLoginHandle(activity, loginIntent, false)
        }
    }

    private fun remoteBindConfigSync(serverUrl: String): LiteBindConfig? {
        val result = HttpURLConnectionComponent.getInstance().getHttp("$serverUrl/lite/bind-config")
        // This is null when the answer doesn't parse, the request failed, the status is not 0, or
        // the answer has no result.
        return NetGsonHelper.fromNetJson(result.result, LiteBindConfigResponse::class.java)?.takeIf { result.isNetSuccess && it.status == 0 }?.result
    }
}
