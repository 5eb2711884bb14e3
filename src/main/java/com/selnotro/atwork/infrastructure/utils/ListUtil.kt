package com.selnotro.atwork.infrastructure.utils

object ListUtil {

    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()
}
