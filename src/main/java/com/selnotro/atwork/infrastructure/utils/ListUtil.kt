package com.selnotro.atwork.infrastructure.utils

object ListUtil {

    /** True for a null or empty list. */
    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()
}
