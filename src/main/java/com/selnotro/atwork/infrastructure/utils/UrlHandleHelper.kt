/*
 * Appends query parameters to a URL string, encoding keys and values as UTF-8.
 */
package com.selnotro.atwork.infrastructure.utils

import java.net.URLEncoder

/**
 * Each step picks ? or & by whether a ? is already present: a/p with a=1 2 and b=x becomes
 * a/p?a=1+2&b=x.
 */
object UrlHandleHelper {

    /** Appends the params, encoded, to the url's query. */
    @JvmStatic
    fun addParams(url: String, params: Map<String, String>): String =
        params.entries.fold(url) { acc, (key, value) ->
            acc + (if (acc.contains('?')) "&" else "?") + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }

    /** Appends key=value, encoded, to the url's query; a null value leaves the url as it is. */
    @JvmStatic
    fun addParam(url: String, key: String, value: Any?): String =
        if (value == null) url else addParams(url, mapOf(key to value.toString()))
}
