/*
 * Wraps one shared Gson instance for both directions.
 */
package com.selnotro.atwork.infrastructure.utils

import com.google.gson.Gson

object JsonUtil {

    private val gson = Gson()

    /**
     * A null object becomes the text null.
     */
    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    /** Null for null, or for text that is no JSON of that shape. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = runCatching { gson.fromJson(json, clazz) }.getOrNull()
}
