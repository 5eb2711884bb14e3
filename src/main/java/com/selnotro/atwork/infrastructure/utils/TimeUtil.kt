package com.selnotro.atwork.infrastructure.utils

object TimeUtil {

    @JvmStatic
    fun getCurrentTimeInMillis(): Long = System.currentTimeMillis()
}
