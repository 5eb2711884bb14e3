/*
 * Carries the auth info string that AuthV2Task reads, possibly null, when its queued work runs.
 */
package com.alipay.sdk.pay.demo.auth

/**
 * With authInfo null, AuthV2Task submits work that does nothing.
 */
class AuthV2BizReq {
    private var mAuthInfo: String? = null

    fun setAuthInfo(authInfo: String?) {
        mAuthInfo = authInfo
    }

    fun getAuthInfo(): String? = mAuthInfo
}
