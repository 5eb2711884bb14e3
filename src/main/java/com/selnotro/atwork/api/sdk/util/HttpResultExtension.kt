/*
 * Unwraps the answer envelope in two passes: first the status, through BasicResponseJSON, then the
 * bare result subtree into T.
 */
package com.selnotro.atwork.api.sdk.util

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON
import com.selnotro.atwork.api.sdk.net.HttpResult

/**
 * The answer's "result" as T once the server reports success; null otherwise, with the parsed
 * status kept in the HttpResult for the caller's error.
 */
inline fun <reified T> HttpResult.resultAs(): T? {
    if (!isNetSuccess) return null
    result(NetGsonHelper.fromNetJson(result, BasicResponseJSON::class.java))
    if (!isRequestSuccess) return null
    val json = JsonParser.parseString(result).asJsonObject.get("result") ?: return null
    // The reified T keeps its type arguments, so resultAs<List<Employee>>() yields Employee
    // objects, not maps.
    return Gson().fromJson(json, object : TypeToken<T>() {}.type)
}
