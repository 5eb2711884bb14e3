/*
 * Wall-clock time helpers and date-format patterns.
 */
package com.selnotro.atwork.infrastructure.utils

import android.content.Context
import android.text.format.DateFormat

/**
 * getTimeFormat9 and getTimeFormat6 return fixed 24-hour patterns without reading the context.
 */
object TimeUtil {

    /**
     * Milliseconds since the epoch.
     */
    @JvmStatic
    fun getCurrentTimeInMillis(): Long = System.currentTimeMillis()

    /** Whether [expiredTime] has passed at [now]; -1 (or any value under 1) never expires. */
    @JvmStatic
    fun isOverdueDate(now: Long, expiredTime: Long): Boolean = expiredTime > 0 && expiredTime < now

    /**
     * 24L makes the product a Long, so large day counts do not overflow Int; one day adds
     * 86,400,000 ms.
     */
    @JvmStatic
    fun getTimeInMillisDaysAfter(days: Int): Long = getCurrentTimeInMillis() + days * 24L * 60 * 60 * 1000

    /** The pattern of a full date and time, on the device's 12- or 24-hour clock. */
    @JvmStatic
    fun getTimeFormat3(context: Context): String =
        if (DateFormat.is24HourFormat(context)) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd hh:mm a"

    /** Pattern of a time of day. */
    @JvmStatic
    fun getTimeFormat9(context: Context): String = "HH:mm"

    /** Pattern of a day and its time. */
    @JvmStatic
    fun getTimeFormat6(context: Context): String = "MM-dd HH:mm"
}
