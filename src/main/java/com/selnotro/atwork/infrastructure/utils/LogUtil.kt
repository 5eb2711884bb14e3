/*
 * Writes to Logcat under the atwork tag, or under a caller's tag.
 */
package com.selnotro.atwork.infrastructure.utils

import android.util.Log

object LogUtil {

    private const val TAG = "atwork"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * The only overload that takes its own tag.
     */
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun v(msg: String) {
        Log.v(TAG, msg)
    }
}
