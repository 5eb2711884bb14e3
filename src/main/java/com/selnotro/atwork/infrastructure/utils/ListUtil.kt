/*
 * Small list helpers for Java callers, exposed as static methods.
 */
package com.selnotro.atwork.infrastructure.utils

object ListUtil {

    /** True for a null or empty list. */
    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    /** A new modifiable list (an ArrayList) holding the one item. */
    @JvmStatic
    fun <T> makeSingleList(item: T): MutableList<T> = arrayListOf(item)
}
