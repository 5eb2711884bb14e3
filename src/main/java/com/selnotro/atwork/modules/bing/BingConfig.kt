/*
 * Reads on/off switches for bing from the chat config and domain settings. JvmName exposes these
 * top-level functions to Java as static methods of BingConfig.
 */
@file:JvmName("BingConfig")

package com.selnotro.atwork.modules.bing

import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.support.AtworkConfig

fun isBingLegal(): Boolean {
    if (!AtworkConfig.CHAT_CONFIG.chatInitiative) {
        return false
    }

    // An explicit bingEnabled wins. Otherwise DISABLE_BING disables bing only when it equals "1",
    // and with neither set bing is allowed. For example, bingEnabled null with DISABLE_BING "0"
    // gives true.
    return DomainSettingsManager.getInstance().bingEnabled
            ?: DomainSettingsManager.getInstance().getEnvSettingValueOrNull("DISABLE_BING")?.let {
                "1" != it
            }
            ?: true
}

fun newBingSupportTel(): Boolean {
    return "1" == DomainSettingsManager.getInstance().getEnvSettingValueOrNull("BING_NEW_SUPPORT_TEL")
}

fun newBingSupportSms(): Boolean {
    return "1" == DomainSettingsManager.getInstance().getEnvSettingValueOrNull("BING_NEW_SUPPORT_SMS")
}
