/*
 * Starts xCrash by logging the configured log directory, converting the shared params, and handing
 * them to the SDK init.
 */
package com.velbevan.workplus.apm.crash.xcrash

import android.content.Context
import com.velbevan.workplus.apm.api.W6sAPMInitParams
import com.velbevan.workplus.apm.crash.xcrash.sdk.init
import com.velbevan.workplus.apm.crash.xcrash.sdk.transfer
import com.selnotro.atwork.infrastructure.utils.LogUtil

private const val TAG = "[apm][crash][xcrash]"

fun init(ctx: Context, initParams: W6sAPMInitParams?) {
    LogUtil.i("$TAG init initParams ${initParams?.logDir} ")
    // A null initParams yields null parameters, which are still passed on to the SDK init.
    init(ctx, initParams?.transfer())
}
