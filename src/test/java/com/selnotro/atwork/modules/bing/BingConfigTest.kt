/*
 * Pins down the order of the settings that decide whether Bing is allowed, and how the new-Bing
 * tel and SMS flags are read. The singleton domain settings are changed directly, so the After
 * hook calls resetFlowEntrySettings to undo them. The sequence shows that the env flag
 * DISABLE_BING applies only while the domain switch is unset. An explicit switch overrides the env
 * flag in either direction, and chatInitiative turned off in the chat config disables Bing even
 * with the switch on.
 */
package com.selnotro.atwork.modules.bing

import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.modules.main.manager.resetFlowEntrySettings
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BingConfigTest {

    private val settings = DomainSettingsManager.getInstance()

    @After
    fun tearDown() = resetFlowEntrySettings()

    @Test
    fun bingFollowsChatConfigThenDomainSwitchThenEnvSetting() {
        assertTrue(isBingLegal())
        settings.envSettings["DISABLE_BING"] = "1"
        assertFalse(isBingLegal())
        settings.envSettings["DISABLE_BING"] = "0"
        assertTrue(isBingLegal())

        settings.envSettings["DISABLE_BING"] = "1"
        // With the domain switch set to true, DISABLE_BING=1 is ignored.
        settings.bingEnabled = true
        assertTrue(isBingLegal())
        settings.bingEnabled = false
        settings.envSettings["DISABLE_BING"] = "0"
        assertFalse(isBingLegal())

        settings.bingEnabled = true
        AtworkConfig.CHAT_CONFIG.chatInitiative = false
        assertFalse(isBingLegal())
    }

    @Test
    fun telAndSmsNeedExactlyOne() {
        assertFalse(newBingSupportTel())
        assertFalse(newBingSupportSms())
        // Only the value "1" turns a flag on here; "true" leaves SMS off.
        settings.envSettings["BING_NEW_SUPPORT_TEL"] = "1"
        settings.envSettings["BING_NEW_SUPPORT_SMS"] = "true"
        assertTrue(newBingSupportTel())
        assertFalse(newBingSupportSms())
    }
}
