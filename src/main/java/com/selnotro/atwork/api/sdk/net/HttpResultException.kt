package com.selnotro.atwork.api.sdk.net

/** A request that failed: the server's status (or the HTTP status) and its message. */
class HttpResultException(val errorCode: Int, val errorMsg: String?) : Exception("$errorCode: $errorMsg")
