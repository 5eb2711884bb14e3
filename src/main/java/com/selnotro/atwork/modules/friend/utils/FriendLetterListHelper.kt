/*
 * Builds a contact list's index letters from its items' titles, keeping each letter once.
 */
package com.selnotro.atwork.modules.friend.utils

import com.selnotro.atwork.infrastructure.model.ShowListItem

/**
 * Titles "bob", "Ann", "9x" and "bea" give {B, A, #}, and a null list gives an empty set.
 */
object FriendLetterListHelper {

    /** The first letters of the items' titles, upper case, in the items' order; "#" for a title that starts with no letter. */
    @JvmStatic
    fun getFirstLetterLinkedSet(items: List<ShowListItem>?): LinkedHashSet<String> =
        items.orEmpty().mapTo(LinkedHashSet()) { item ->
            item.title?.firstOrNull()?.takeIf { it.isLetter() }?.uppercase() ?: "#"
        }
}
