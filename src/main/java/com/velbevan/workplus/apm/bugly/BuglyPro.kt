/*
 * Starts Bugly from the shared APM params: logs them, then calls the SDK-level init only when
 * appId and appKey are both set.
 */
package com.velbevan.workplus.apm.bugly

import android.content.Context
import com.velbevan.workplus.apm.api.W6sAPMInitParams
import com.velbevan.workplus.apm.bugly.pro.sdk.init
import com.selnotro.atwork.infrastructure.utils.LogUtil

private const val TAG = "[apm][buglyPro]"

fun init(ctx: Context, initParams: W6sAPMInitParams?) {
    LogUtil.i("$TAG init initParams: $initParams ")
    initParams?.run {
        // A null appId or appKey, or null initParams, ends the run block, so init is skipped and
        // no result is logged.
        appId ?: return@run
        appKey ?: return@run
        val result = init(ctx, appId!!, appKey!!)
        LogUtil.i("$TAG init result: $result ")

    }
}
