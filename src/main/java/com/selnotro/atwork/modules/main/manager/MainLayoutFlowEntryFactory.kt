/*
 * Decides which main-screen entries appear in each layout slot and builds their display items. A
 * fixed, ordered map gives the candidate actions for each MainFlowLayout. Each builder filters
 * them with isLegal, drops actions already shown in a slot that takes precedence, and for the bar
 * slots cuts the result to that layout's itemCount. The search bar result feeds both title bar
 * builders, and the above-chat-list and W6s title bar results feed the chat-list popup, so those
 * are recomputed on every popup call. createMainFlowEntryItemData maps a chosen list through
 * produce to get titles, images and iconfonts.
 */
@file:JvmName("MainLayoutFlowEntryFactory")

package com.selnotro.atwork.modules.main.manager

import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.CustomerHelper
import com.selnotro.atwork.infrastructure.utils.extension.subListSafely
import com.selnotro.atwork.modules.appstore.isAppStoreTestAccount
import com.selnotro.atwork.modules.bing.isBingLegal
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction
import com.selnotro.atwork.modules.main.model.MainFlowEntryItem
import com.selnotro.atwork.modules.main.model.MainFlowLayout
import com.selnotro.atwork.modules.task.isTaskLegal
import com.w6s.ctxApp

/**
 * 入口现在的产生逻辑很多都是硬编码, 通过新的key 来控制显示的排序, 便于改进
 */

private val layoutFlowAboveChatListList = arrayListOf(
    MainFlowEntryAction.CALENDAR,
    MainFlowEntryAction.ASSIGNMENT,
    MainFlowEntryAction.TASK,
    MainFlowEntryAction.MEETING_CALL,
    MainFlowEntryAction.ROBOT,
    MainFlowEntryAction.VOIP_CALL
)

/**
 * Built once when this file's class is initialised, so the SEARCH_BAR value reflects
 * getFlowEntryActionSearchBar at that moment, while the builders call that function again each
 * time; a null value or absent key makes a builder return null.
 */
private val mainLayoutFlowRelationShip = linkedMapOf(
    MainFlowLayout.ABOVE_CHAT_LIST to layoutFlowAboveChatListList,
    // 现在实际上是个 entry size 为 1 的list, 用list  通用处理 吧
    MainFlowLayout.SEARCH_BAR to getFlowEntryActionSearchBar(),
    MainFlowLayout.IN_TITLE_BAR_W6S to arrayListOf(
        MainFlowEntryAction.POP_MORE, MainFlowEntryAction.SEARCH, MainFlowEntryAction.NEW_BING, MainFlowEntryAction.FEDERATION
    ),
    MainFlowLayout.IN_TITLE_BAR_FEDERATION to arrayListOf(
        MainFlowEntryAction.SEARCH, MainFlowEntryAction.NEW_DISCUSSION_CHAT
    ),
    MainFlowLayout.IN_CHAT_LIST_POPUP_MORE to arrayListOf(
        MainFlowEntryAction.NEW_DISCUSSION_CHAT, MainFlowEntryAction.ADD_FRIEND, MainFlowEntryAction.SCAN_QR_CODE, MainFlowEntryAction.WORK_STATUS
    ).apply {
        // The popup lists the above-chat-list actions after its own four, so a legal action not
        // placed above the chat list is still reachable here; for example, if only CALENDAR is
        // legal there, that builder returns null and CALENDAR shows in this popup.
        addAll(layoutFlowAboveChatListList)
    },
    MainFlowLayout.IN_CONTACT_LIST_POPUP_MORE to arrayListOf(
        MainFlowEntryAction.APPLY_TO_JOIN_ORG, MainFlowEntryAction.CREATE_NEW_ORG, MainFlowEntryAction.NEW_DISCUSSION_CHAT, MainFlowEntryAction.ADD_FRIEND
    )
)


/**
 * Returns a one-element list with SEARCH only when CustomerHelper.isRealHcbm(ctxApp) holds; null
 * means there is no separate search bar, and the title bars then keep SEARCH.
 */
fun getFlowEntryActionSearchBar(): List<MainFlowEntryAction>? {
    if ( CustomerHelper.isRealHcbm(ctxApp) ) {
        return arrayListOf(MainFlowEntryAction.SEARCH)
    }
    return null
}

/**
 * Calls the provider once, keeps its order and drops actions for which produce gives null, such as
 * ASSIGNMENT; a null list from the provider yields null.
 */
fun createMainFlowEntryItemData(actionProvider: () -> List<MainFlowEntryAction>?): List<MainFlowEntryItem>? {
    return actionProvider()?.mapNotNull { produce(it) }
}

fun createMainFlowAboveChatList(): List<MainFlowEntryAction>? {
    // Keeps legal actions in map order; VOIP_CALL and ASSIGNMENT never pass isLegal, so at most
    // CALENDAR, TASK, MEETING_CALL and ROBOT remain, and the list is cut to the layout's itemCount
    // and returned only with two or more entries, so a single legal action gives null.
    val result = mainLayoutFlowRelationShip[MainFlowLayout.ABOVE_CHAT_LIST]?.filter { isLegal(it) }

    /**
     * todo 后台顺序调整的, 以后务必有个数上限的处理
     */
    return (result?.subListSafely(0, MainFlowLayout.ABOVE_CHAT_LIST.itemCount())).takeIf { !it.isNullOrEmpty() && it.size > 1 }
}

/**
 * 在具体显示的时候, 还是要按照每个位置的上限数量来的...
 */
fun createMainFlowInTitleBarW6s(): List<MainFlowEntryAction>? {
    //有了复用, 就不知道, 命名的顶部的菜单, 弹窗的菜单了... 也不好说, 弹窗中的菜单...
    val withoutEntryList = ArrayList<MainFlowEntryAction>()
    // Actions already in the search bar are kept out of the title bar; with the search bar
    // present, SEARCH is skipped and the W6s bar offers POP_MORE, NEW_BING and FEDERATION, each
    // still subject to isLegal.
    val searchBarEntryActions = getFlowEntryActionSearchBar()
    if (searchBarEntryActions != null) {
        withoutEntryList.addAll(searchBarEntryActions)
    }

    // Filtering runs before the cut to itemCount, so hidden or duplicate actions never take one of
    // the limited slots.
    return mainLayoutFlowRelationShip[MainFlowLayout.IN_TITLE_BAR_W6S]?.mapNotNull {
        if (!isLegal(it)) null
        else if (withoutEntryList.contains(it)) null // 该位置的都用完了, 移除相同的后面的菜单, 不应该在出现在 顶部区
        else it
    }?.subListSafely(0, MainFlowLayout.IN_TITLE_BAR_W6S.itemCount())
}


fun createMainFlowInTitleBarFederation(): List<MainFlowEntryAction>? {
    //有了复用, 就不知道, 命名的顶部的菜单, 弹窗的菜单了... 也不好说, 弹窗中的菜单...
    val withoutEntryList = ArrayList<MainFlowEntryAction>()
    // Same exclusion as the W6s title bar: with a search bar, only NEW_DISCUSSION_CHAT can remain,
    // and only when the discussion config enables its entry.
    val searchBarEntryActions = getFlowEntryActionSearchBar()
    if (searchBarEntryActions != null) {
        withoutEntryList.addAll(searchBarEntryActions)
    }

    return mainLayoutFlowRelationShip[MainFlowLayout.IN_TITLE_BAR_FEDERATION]?.mapNotNull {
        if (!isLegal(it)) null
        else if (withoutEntryList.contains(it)) null // 该位置的都用完了, 移除相同的后面的菜单, 不应该在出现在 顶部区
        else it
    }?.subListSafely(0, MainFlowLayout.IN_TITLE_BAR_FEDERATION.itemCount())
}

/**
 * Leaves out anything shown above the chat list or in the W6s title bar; the federation title bar
 * is not consulted, and unlike the bar builders this list is not cut to an itemCount.
 */
fun createMainFlowInChatListPopMore(): List<MainFlowEntryAction>? {
    //有了复用, 就不知道, 命名的顶部的菜单, 弹窗的菜单了... 也不好说, 弹窗中的菜单...
    val withoutEntryList = ArrayList<MainFlowEntryAction>()
    val entryAboveChatList = createMainFlowAboveChatList()
    if (entryAboveChatList != null) {
        withoutEntryList.addAll(entryAboveChatList)
    }
    val entryInTitleBarW6s = createMainFlowInTitleBarW6s()
    if (entryInTitleBarW6s != null) {
        withoutEntryList.addAll(entryInTitleBarW6s)
    }

    return mainLayoutFlowRelationShip[MainFlowLayout.IN_CHAT_LIST_POPUP_MORE]?.mapNotNull {
        if (!isLegal(it)) null
        else if (withoutEntryList.contains(it)) null // 该位置的都用完了, 移除相同的后面的菜单, 不应该在出现在 顶部区
        else it
    }
}

/**
 * The exclusion list stays empty, so only isLegal removes entries and the order APPLY_TO_JOIN_ORG,
 * CREATE_NEW_ORG, NEW_DISCUSSION_CHAT, ADD_FRIEND is kept.
 */
fun createMainFlowInContactListPopMore(): List<MainFlowEntryAction>? {
    //有了复用, 就不知道, 命名的顶部的菜单, 弹窗的菜单了... 也不好说, 弹窗中的菜单...
    val withoutEntryList = ArrayList<MainFlowEntryAction>()

    return mainLayoutFlowRelationShip[MainFlowLayout.IN_CONTACT_LIST_POPUP_MORE]?.mapNotNull {
        if (!isLegal(it)) null
        else if (withoutEntryList.contains(it)) null // 该位置的都用完了, 移除相同的后面的菜单, 不应该在出现在 顶部区
        else it
    }
}

/**
 * 根据当前配置判断入口是否可显示
 */
fun isLegal(action: MainFlowEntryAction): Boolean {
    // Each check reads config or settings at call time, so results can change between calls;
    // actions without a branch, such as SEARCH, POP_MORE, SCAN_QR_CODE and WORK_STATUS, are always
    // allowed.
    return when (action) {
        MainFlowEntryAction.CONTACT ->
            AtworkConfig.MAIN_FAB_BOTTOM_POP_CONFIG.isContactItemInChat()
        MainFlowEntryAction.ADD_FRIEND ->
            AtworkConfig.MAIN_FAB_BOTTOM_POP_CONFIG.isFriendItemInChat() && AtworkConfig.FRIEND_CONFIG.isFriendOperationEntryLegal()
        // VOIP_CALL, like ASSIGNMENT, is hidden unconditionally, so their list entries never reach
        // produce through these builders.
        MainFlowEntryAction.VOIP_CALL -> false
        MainFlowEntryAction.MEETING_CALL -> AtworkConfig.VOIP_CONFIG.wpMeetEnabled()
        MainFlowEntryAction.ASSIGNMENT -> false
        MainFlowEntryAction.NEW_DISCUSSION_CHAT -> AtworkConfig.DISSCUSSION_CONFIG.isNeedEntry
        MainFlowEntryAction.APPLY_TO_JOIN_ORG -> DomainSettingsManager.getInstance().handleOrgApplyFeature()
        MainFlowEntryAction.CREATE_NEW_ORG -> DomainSettingsManager.getInstance().handleOrgCreatePermission()
        MainFlowEntryAction.NEW_BING -> isBingLegal()
        MainFlowEntryAction.ROBOT -> isRobotLegal()
        MainFlowEntryAction.CALENDAR -> AtworkConfig.CALENDAR_CONFIG.enable
        MainFlowEntryAction.TASK -> isTaskLegal()
        MainFlowEntryAction.FEDERATION -> FederationManager.isFederationReady(ctxApp)
        else -> true
    }
}

private fun isRobotLegal(): Boolean {
    // Hidden for app store test accounts, and otherwise shown only when both robot flags in
    // PersonalShareInfo and the domain's voice assistant setting are on.
    if (isAppStoreTestAccount()) {
        return false
    }

    if (!PersonalShareInfo.getInstance().getOpenRobot(ctxApp)
        || !PersonalShareInfo.getInstance().getOpenRobotClick(ctxApp)
        || !DomainSettingsManager.getInstance().voiceAssistantEnabledEnable()) {
        return false
    }

    return true
}

fun produce(action: MainFlowEntryAction): MainFlowEntryItem? {
    // Starts a fresh item tagged with the action, then applies that action's title, images and
    // iconfont through chained setters; the value of the when becomes the result.
    return MainFlowEntryItem.newInstance().setMainFabBottomAction(action).let {
        when (action) {
            MainFlowEntryAction.CONTACT -> {
                it.setTitle(R.string.item_contact)
                        .setResBottomId(R.mipmap.icon_contact_white)
            }
            MainFlowEntryAction.ADD_FRIEND-> {
                it.setTitle(R.string.add_new_friend)
                        .setResBottomId(R.mipmap.icon_new_friend_pop)
                        .setIconfont(R.string.w6s_skin_icf_nav_add_friend)
            }
            MainFlowEntryAction.VOIP_CALL -> { // 纯音视频的入口
                it.setTitle(R.string.session_title_voip_voice)
                        .setResBottomId(R.mipmap.icon_voip_conf)
                        .setIconfont(R.string.w6s_skin_icf_nav_av)
            }
            MainFlowEntryAction.MEETING_CALL -> {
                it.setTitle(R.string.video_meeting)
                        .setResBottomId(R.mipmap.icon_pop_more_start_meeting)
                        .setIconfont(R.string.w6s_skin_icf_nav_meeting)
            }
            // Returning null here makes createMainFlowEntryItemData drop the entry.
            MainFlowEntryAction.ASSIGNMENT -> {
                null
            }
            MainFlowEntryAction.NEW_DISCUSSION_CHAT -> {
                it.setTitle(R.string.more_create_discussion_chat)
                        .setResBottomId(R.mipmap.icon_groupchat)
                        .setIconfont(R.string.w6s_skin_icf_nav_create_group)
            }
            MainFlowEntryAction.WORK_STATUS -> {
                it.setTitle(R.string.work_status)
                        .setIconfont(R.string.w6s_skin_icf_nav_work_status)
            }
            MainFlowEntryAction.SCAN_QR_CODE -> {
                it.setTitle(R.string.qrcode)
                        .setResBottomId(R.mipmap.icon_scan_qrcode_white)
                        .setIconfont(R.string.w6s_skin_icf_nav_scan)
            }
            MainFlowEntryAction.APPLY_TO_JOIN_ORG -> {
                it.setTitle(R.string.apply_organization)
                        .setResBottomId(R.mipmap.icon_apply_org)
                        .setIconfont(R.string.w6s_skin_icf_nav_join_org)
            }
            MainFlowEntryAction.CREATE_NEW_ORG -> {
                it.setTitle(R.string.create_organization)
                        .setResBottomId(R.mipmap.icon_create_organization)
                        .setIconfont(R.string.w6s_skin_icf_nav_create_org)
            }
            // SEARCH, ROBOT and CALENDAR set a top image instead of a bottom one.
            MainFlowEntryAction.SEARCH -> {
                it.setTitle(R.string.action_search)
                        .setResTopId(R.mipmap.icon_search)
                        .setIconfont(R.string.w6s_skin_c_secondary_text_icf_search)
            }
            MainFlowEntryAction.NEW_BING -> {
                it.setTitle(R.string.bing)
                        .setResBottomId(R.mipmap.icon_start_bing)
                        .setIconfont(R.string.w6s_skin_icf_common_entry_bing)
            }
            MainFlowEntryAction.ROBOT -> {
                it.setTitle(R.string.common_robot)
                        .setResTopId(R.mipmap.icon_robot_blue)
                        .setIconfont(R.string.w6s_skin_icf_robot)
            }
            MainFlowEntryAction.CALENDAR -> {
                it.setTitle(R.string.calendar_schedule)
                        .setResTopId(R.mipmap.icon_calendar_gray)
                        .setIconfont(R.string.w6s_skin_icf_schedule_entry)
            }
            // Only FEDERATION sets an explicit size; FEDERATION, TASK and WORK_STATUS set no image
            // resource, just an iconfont.
            MainFlowEntryAction.FEDERATION -> {
                it.setTitle(R.string.common_federation)
                        .setIconfont(R.string.w6s_skin_icf_nav_federation)
                        .setSizeDp(20)
            }

            MainFlowEntryAction.TASK -> {
                it.setTitle(R.string.task).setIconfont(R.string.w6s_skin_icf_chat_item_menu_task)
            }

            MainFlowEntryAction.POP_MORE ->
                it.setTitle(R.string.more)
                        .setResBottomId(R.mipmap.skin_icf_nav_popup_more)
                        .setIconfont(R.string.w6s_skin_icf_nav_popup_more)
        }
    }
}
