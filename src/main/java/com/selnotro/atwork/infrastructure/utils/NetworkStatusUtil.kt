/*
 * Checks whether the active network is connected.
 */
package com.selnotro.atwork.infrastructure.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkStatusUtil {

    /**
     * No active network gives null, which == true turns into false.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
