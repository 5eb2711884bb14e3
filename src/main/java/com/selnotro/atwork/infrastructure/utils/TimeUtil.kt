package com.selnotro.atwork.infrastructure.utils

object TimeUtil {

    @JvmStatic
    fun getCurrentTimeInMillis(): Long = System.currentTimeMillis()

    /** Whether [expiredTime] has passed at [now]; -1 (or any value under 1) never expires. */
    @JvmStatic
    fun isOverdueDate(now: Long, expiredTime: Long): Boolean = expiredTime > 0 && expiredTime < now

    @JvmStatic
    fun getTimeInMillisDaysAfter(days: Int): Long = getCurrentTimeInMillis() + days * 24L * 60 * 60 * 1000
}
