package com.selnotro.atwork.infrastructure.manager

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

    val envSettings = HashMap<String, String>()

    fun getEnvSettingValueOrNull(key: String): String? = envSettings[key]

    fun handleOrgApplyFeature(): Boolean = orgApplyEnabled

    fun handleOrgCreatePermission(): Boolean = orgCreateEnabled

    fun voiceAssistantEnabledEnable(): Boolean = voiceAssistantEnabled

    /** The domain's Bing watermark setting ("show" shows it); null while the domain gives none. */
    var bingWatermarkFeature: String? = null

    fun handleBingWatermarkFeature(): String? = bingWatermarkFeature

    /** How much the user may keep in favorites, as the server counts it (bytes). */
    var userFavoriteLimit: Long = 0

    companion object {
        private val instance = DomainSettingsManager()

        @JvmStatic
        fun getInstance(): DomainSettingsManager = instance
    }
}
