/*
 * Fixes how many flow entries each main-screen area shows, read through itemCount(); Int.MAX_VALUE
 * lets the two popup menus list every entry.
 */
package com.selnotro.atwork.modules.main.model

/** The areas of the main screen that show flow entries, each with the number of entries it holds. */
enum class MainFlowLayout(private val itemCount: Int) {
    ABOVE_CHAT_LIST(3),
    SEARCH_BAR(1),
    IN_TITLE_BAR_W6S(3),
    IN_TITLE_BAR_FEDERATION(2),
    IN_CHAT_LIST_POPUP_MORE(Int.MAX_VALUE),
    IN_CONTACT_LIST_POPUP_MORE(Int.MAX_VALUE);

    fun itemCount(): Int = itemCount
}
