package com.selnotro.atwork.infrastructure.utils

import android.content.Context

object TimeUtil {

    @JvmStatic
    fun getCurrentTimeInMillis(): Long = System.currentTimeMillis()

    /** Pattern of a time of day. */
    @JvmStatic
    fun getTimeFormat9(context: Context): String = "HH:mm"

    /** Pattern of a day and its time. */
    @JvmStatic
    fun getTimeFormat6(context: Context): String = "MM-dd HH:mm"
}
