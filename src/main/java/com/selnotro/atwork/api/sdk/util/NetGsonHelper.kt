/*
 * One Gson instance, reused across calls, parses server answers into response classes.
 */
package com.selnotro.atwork.api.sdk.util

import com.google.gson.Gson
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

object NetGsonHelper {

    private val gson = Gson()

    /** Parses a server answer; null when it is no JSON of that shape. */
    @JvmStatic
    fun <T : BasicResponseJSON> fromNetJson(json: String?, clazz: Class<T>): T? =
        runCatching { gson.fromJson(json, clazz) }.getOrNull()
}
