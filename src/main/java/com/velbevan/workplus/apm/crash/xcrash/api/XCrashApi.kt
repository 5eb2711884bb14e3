/*
 * xCrash-backed implementation of the APM service, registered as "apm-crash-xcrash". init and both
 * test crashes forward to the xCrash functions; setting the user id, the ANR test and exception
 * posting do nothing.
 */
package com.velbevan.workplus.apm.crash.xcrash.api

import android.content.Context
import com.velbevan.workplus.apm.api.IW6sAPMApi
import com.velbevan.workplus.apm.api.W6sAPMInitParams
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(name = "apm-crash-xcrash", value = IW6sAPMApi::class)
class XCrashApi : IW6sAPMApi {
    override fun init(ctx: Context, params: W6sAPMInitParams?) {
        com.velbevan.workplus.apm.crash.xcrash.init(ctx, params)
    }

    override fun setUserId(userId: String?) {
        // no op
    }

    override fun testJavaCrash(useOwnThread: Boolean?) {
        // useOwnThread is passed through unchanged, and the SDK layer treats null as true.
        com.velbevan.workplus.apm.crash.xcrash.sdk.testJavaCrash(useOwnThread)
    }

    fun testANRCrash() {
        // no op
    }

    override fun testNativeCrash(useOwnThread: Boolean?) {
        com.velbevan.workplus.apm.crash.xcrash.sdk.testNativeCrash(useOwnThread)
    }

    fun postException(e: Throwable) {
        // no op
    }
}
