/*
 * Checks which flow-entry actions each main-screen area receives from the entry factory functions.
 * It does this under the default configuration, under changed configuration, and when the row
 * above the chat list would have too few entries. The factories read static AtworkConfig objects
 * and the DomainSettingsManager singleton. Tests change these directly, and
 * `resetFlowEntrySettings`, which the UI tests reuse, puts them back after each test.
 */
package com.selnotro.atwork.modules.main.manager

import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.support.config.CalendarConfig
import com.selnotro.atwork.infrastructure.support.config.ChatConfig
import com.selnotro.atwork.infrastructure.support.config.DiscussionConfig
import com.selnotro.atwork.infrastructure.support.config.FriendConfig
import com.selnotro.atwork.infrastructure.support.config.VoipConfig
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.ADD_FRIEND
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.APPLY_TO_JOIN_ORG
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.CALENDAR
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.CREATE_NEW_ORG
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.FEDERATION
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.MEETING_CALL
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.NEW_BING
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.NEW_DISCUSSION_CHAT
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.POP_MORE
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.ROBOT
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.SCAN_QR_CODE
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.SEARCH
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.TASK
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction.WORK_STATUS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Puts back the app's configuration and domain settings that these tests change. */
internal fun resetFlowEntrySettings() {
    // Fresh config instances drop every field a test has set on the old ones.
    AtworkConfig.CHAT_CONFIG = ChatConfig()
    AtworkConfig.FRIEND_CONFIG = FriendConfig()
    AtworkConfig.VOIP_CONFIG = VoipConfig()
    AtworkConfig.DISSCUSSION_CONFIG = DiscussionConfig()
    AtworkConfig.CALENDAR_CONFIG = CalendarConfig()
    DomainSettingsManager.getInstance().apply {
        // Null rather than false leaves Bing in its default state, which shows the Bing entry.
        bingEnabled = null
        orgCreateEnabled = true
        voiceAssistantEnabled = false
        // Clearing removes TASK_ENABLED and FEDERATION_ENABLED, which are set by tests.
        envSettings.clear()
    }
}

@RunWith(RobolectricTestRunner::class)
class MainLayoutFlowEntryFactoryTest {

    @After
    fun tearDown() = resetFlowEntrySettings()

    @Test
    fun areasUnderDefaultConfiguration() {
        // Defaults: two entries above the chat list, Bing in the title bar, and the discussion and
        // friend actions in both popups.
        assertEquals(listOf(CALENDAR, MEETING_CALL), createMainFlowAboveChatList())
        assertEquals(listOf(POP_MORE, SEARCH, NEW_BING), createMainFlowInTitleBarW6s())
        assertEquals(listOf(SEARCH, NEW_DISCUSSION_CHAT), createMainFlowInTitleBarFederation())
        assertEquals(listOf(NEW_DISCUSSION_CHAT, ADD_FRIEND, SCAN_QR_CODE, WORK_STATUS), createMainFlowInChatListPopMore())
        assertEquals(listOf(APPLY_TO_JOIN_ORG, CREATE_NEW_ORG, NEW_DISCUSSION_CHAT, ADD_FRIEND), createMainFlowInContactListPopMore())
        // No action is given to the search bar by default.
        assertNull(getFlowEntryActionSearchBar())
    }

    @Test
    fun areasFollowChangedConfiguration() {
        // Chat initiative, friend entries and discussion entries are turned off, org creation is
        // turned off, and the voice assistant, task and federation are turned on.
        AtworkConfig.CHAT_CONFIG.chatInitiative = false
        AtworkConfig.FRIEND_CONFIG.friendOperationEntry = false
        AtworkConfig.DISSCUSSION_CONFIG.isNeedEntry = false
        DomainSettingsManager.getInstance().apply {
            orgCreateEnabled = false
            voiceAssistantEnabled = true
            envSettings["TASK_ENABLED"] = "1"
            envSettings["FEDERATION_ENABLED"] = "1"
        }

        // Four legal entries above the chat list: the fourth, ROBOT, is left to the popup.
        assertEquals(listOf(CALENDAR, TASK, MEETING_CALL), createMainFlowAboveChatList())
        // FEDERATION takes the third title-bar slot here, even though bingEnabled is still null.
        assertEquals(listOf(POP_MORE, SEARCH, FEDERATION), createMainFlowInTitleBarW6s())
        // The federation title bar keeps only SEARCH once the discussion entry is off.
        assertEquals(listOf(SEARCH), createMainFlowInTitleBarFederation())
        // The chat popup loses NEW_DISCUSSION_CHAT and ADD_FRIEND and ends with ROBOT.
        assertEquals(listOf(SCAN_QR_CODE, WORK_STATUS, ROBOT), createMainFlowInChatListPopMore())
        // With org creation, discussion and friend entries off, only APPLY_TO_JOIN_ORG is left in
        // the contact popup.
        assertEquals(listOf(APPLY_TO_JOIN_ORG), createMainFlowInContactListPopMore())
    }

    @Test
    fun rowAboveChatListNeedsTwoEntries() {
        // Turning off meetings leaves CALENDAR alone, one entry, so the row is not built.
        AtworkConfig.VOIP_CONFIG.wpMeet = false
        assertNull(createMainFlowAboveChatList())
        // The one entry left out of the row stays in the popup.
        assertEquals(listOf(NEW_DISCUSSION_CHAT, ADD_FRIEND, SCAN_QR_CODE, WORK_STATUS, CALENDAR), createMainFlowInChatListPopMore())

        AtworkConfig.CALENDAR_CONFIG.enable = false
        // With both turned off there are no entries, and the result is still null rather than an
        // empty list.
        assertNull(createMainFlowAboveChatList())
    }
}
