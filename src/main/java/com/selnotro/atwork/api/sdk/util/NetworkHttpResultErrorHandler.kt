/*
 * Turns a failed HttpResult into the exception that sync calls such as requestSync throw.
 */
package com.selnotro.atwork.api.sdk.util

import com.selnotro.atwork.api.sdk.net.HttpResult
import com.selnotro.atwork.api.sdk.net.HttpResultException

object NetworkHttpResultErrorHandler {

    /** The server's status and message when it answered one, else the HTTP status and what went wrong. */
    @JvmStatic
    fun toException(httpResult: HttpResult): HttpResultException {
        val response = httpResult.resultResponse
        return if (response != null) {
            HttpResultException(response.status, response.message)
        } else {
            // Without a parsed answer, a thrown error's text wins over the raw body as the
            // message.
            HttpResultException(httpResult.statusCode, httpResult.error?.toString() ?: httpResult.result)
        }
    }
}
