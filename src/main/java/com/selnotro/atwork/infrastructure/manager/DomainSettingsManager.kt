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

    companion object {
        private val instance = DomainSettingsManager()

        @JvmStatic
        fun getInstance(): DomainSettingsManager = instance
    }
}
