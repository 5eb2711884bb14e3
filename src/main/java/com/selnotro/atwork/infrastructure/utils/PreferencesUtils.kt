/*
 * Reads and writes single strings in any named private preferences file.
 */
package com.selnotro.atwork.infrastructure.utils

import android.content.Context

object PreferencesUtils {

    @JvmStatic
    fun putString(context: Context, spName: String, key: String, value: String) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context, spName: String, key: String): String? {
        // Null when the key was never stored.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, null)
    }
}
