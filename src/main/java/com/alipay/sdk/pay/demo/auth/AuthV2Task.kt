/*
 * Runs the SDK's authV2 call on a single background thread and passes the returned map's "result"
 * entry to the callback.
 */
package com.alipay.sdk.pay.demo.auth

import android.app.Activity

import com.alipay.sdk.app.AuthTask

import java.util.concurrent.Executors

/**
 * Wraps AuthTask as PayV2Task wraps PayTask; the callback gets the SDK's result string (the auth
 * code), on the worker thread.
 */
class AuthV2Task(activity: Activity) {

    private val authTask = AuthTask(activity)

    /**
     * A single thread, so queued auth requests run one at a time in submission order.
     */
    private val mPoolExecutor = Executors.newSingleThreadExecutor()

    fun execute(bizReq: AuthV2BizReq, callback: (String?) -> Unit) {
        mPoolExecutor.submit {
            bizReq.getAuthInfo()?.let { authInfo ->
                callback(authTask.authV2(authInfo, true)["result"])
            }
        }
    }
}
