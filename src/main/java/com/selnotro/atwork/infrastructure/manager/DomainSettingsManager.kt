package com.selnotro.atwork.infrastructure.manager

/**
 * The settings of the user's domain, which the app takes from the domain's server.
 */
class DomainSettingsManager {

    /** The domain's Bing watermark setting ("show" shows it); null while the domain gives none. */
    var bingWatermarkFeature: String? = null

    fun handleBingWatermarkFeature(): String? = bingWatermarkFeature

    companion object {
        private val instance = DomainSettingsManager()

        @JvmStatic
        fun getInstance(): DomainSettingsManager = instance
    }
}
