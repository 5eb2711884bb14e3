/*
 * Names every entry the flow rows may hold. MainFabPopupHelper acts on POP_MORE, NEW_BING,
 * MEETING_CALL, SCAN_QR_CODE and FEDERATION and ignores the rest.
 */
package com.selnotro.atwork.modules.main.model

/** The entries ("flow entries") that the main screen can show in its areas. */
enum class MainFlowEntryAction {
    CONTACT,
    ADD_FRIEND,
    VOIP_CALL,
    MEETING_CALL,
    ASSIGNMENT,
    NEW_DISCUSSION_CHAT,
    WORK_STATUS,
    SCAN_QR_CODE,
    APPLY_TO_JOIN_ORG,
    CREATE_NEW_ORG,
    SEARCH,
    NEW_BING,
    ROBOT,
    CALENDAR,
    FEDERATION,
    TASK,
    POP_MORE
}
