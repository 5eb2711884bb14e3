/*
 * A plain marker enum whose constants carry no data or behaviour beyond their names.
 */
package com.selnotro.atwork.modules.main.model

/** The screen part whose flow entry was tapped. */
enum class MainParentLayout {
    IN_CHAT_LIST,
    IN_CONTACT_LIST_FEDERATION
}
