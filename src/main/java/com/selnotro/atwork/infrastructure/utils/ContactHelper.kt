/*
 * Turns chosen list items into user handles in the configured domain.
 */
package com.selnotro.atwork.infrastructure.utils

import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.user.UserHandleInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig

/**
 * Order is kept, and an empty list gives an empty list.
 */
object ContactHelper {

    /** The chosen contacts as users of this domain. */
    @JvmStatic
    fun transferContactList(contactList: List<ShowListItem>): List<UserHandleInfo> =
        contactList.map { UserHandleInfo(it.id, it.title, AtworkConfig.DOMAIN_ID) }
}
