package com.selnotro.atwork.infrastructure.utils

import android.content.Context
import android.text.format.DateFormat

object TimeUtil {

    @JvmStatic
    fun getCurrentTimeInMillis(): Long = System.currentTimeMillis()

    /** The pattern of a full date and time, on the device's 12- or 24-hour clock. */
    @JvmStatic
    fun getTimeFormat3(context: Context): String =
        if (DateFormat.is24HourFormat(context)) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd hh:mm a"
}
