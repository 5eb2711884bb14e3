/*
 * Keeps the domain's feature switches and env settings in one shared instance and fills them from
 * the server's answer. checkDomainSettingsUpdate fetches the settings on an IO thread and lets
 * Gson write the answer's fields straight into that instance. Readers see the new values once the
 * request is done; until then each switch keeps the default set here. The handle... methods and
 * the other getters read the fields as they stand at call time.
 */
package com.selnotro.atwork.infrastructure.manager

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.google.gson.JsonObject
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.HttpURLConnectionComponent
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The settings of the user's domain: its feature switches and its env settings (key to value),
 * which the app takes from the domain's server.
 */
class DomainSettingsManager {

    /** The domain's Bing switch; null while the domain gives none. */
    var bingEnabled: Boolean? = null

    var orgApplyEnabled = true

    var orgCreateEnabled = true

    var voiceAssistantEnabled = false

    /**
     * Keyed by env setting name and read through getEnvSettingValueOrNull, which returns null for
     * an unknown key.
     */
    val envSettings = HashMap<String, String>()

    fun getEnvSettingValueOrNull(key: String): String? = envSettings[key]

    fun handleOrgApplyFeature(): Boolean = orgApplyEnabled

    fun handleOrgCreatePermission(): Boolean = orgCreateEnabled

    fun voiceAssistantEnabledEnable(): Boolean = voiceAssistantEnabled

    /** The domain's Bing watermark setting ("show" shows it); null while the domain gives none. */
    var bingWatermarkFeature: String? = null

    fun handleBingWatermarkFeature(): String? = bingWatermarkFeature

    var chatFileTransferEnabled = true

    var volumeDisabled = false

    var emailEnabled = false

    var chatFileExternalOpenEnabled = true

    var chatFileExpiredEnabled = false

    /** Days a forwarded chat file stays available, when chat files expire. */
    var chatFileExpiredDay = 7

    var saveToDocCenterEnabled = true

    fun handleChatFileTransferEnabled(): Boolean = chatFileTransferEnabled

    fun disableVolume(): Boolean = volumeDisabled

    fun handleEmailSettingsFeature(): Boolean = emailEnabled

    fun handleChatFileExternalOpenEnabled(): Boolean = chatFileExternalOpenEnabled

    fun handleChatFileExpiredFeature(): Boolean = chatFileExpiredEnabled

    fun needSaveToDocCenter(): Boolean = saveToDocCenterEnabled

    /** The file assistant (the user's own devices) is on when the domain sets FILE_ASSISTANT_ENABLED to "1". */
    fun handleFileAssistantEnable(): Boolean = "1" == getEnvSettingValueOrNull("FILE_ASSISTANT_ENABLED")

    /** How much the user may keep in favorites, as the server counts it (bytes). */
    var userFavoriteLimit: Long = 0

    /**
     * Asks the server for the domain's settings in the background. The answer names the switches as
     * this class does (in snake case) and gives the env settings whole; a switch it leaves out keeps
     * its value.
     */
    fun checkDomainSettingsUpdate(context: Context) = CoroutineScope(Dispatchers.IO).launch {
        // The domain id and then the login user's access token fill the URL template's
        // placeholders, in that order.
        val url = String.format(UrlConstantManager.getInstance().domainSettingsUrl, AtworkConfig.DOMAIN_ID, LoginUserInfo.getInstance().getLoginUserAccessToken(context))
        // When resultAs gives null, the launch ends here and every field keeps its value.
        val settings = HttpURLConnectionComponent.getInstance().getHttp(url).resultAs<JsonObject>() ?: return@launch
        // The InstanceCreator hands Gson this instance instead of a new one, so fromJson sets the
        // fields here and returns this same object. With the naming policy, orgApplyEnabled is
        // read from org_apply_enabled and envSettings from env_settings.
        GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(DomainSettingsManager::class.java, InstanceCreator { this@DomainSettingsManager })
            .create().fromJson(settings, DomainSettingsManager::class.java)
    }

    companion object {
        /**
         * Created when the class loads. checkDomainSettingsUpdate on it updates the settings that
         * every getInstance caller reads.
         */
        private val instance = DomainSettingsManager()

        @JvmStatic
        fun getInstance(): DomainSettingsManager = instance
    }
}
