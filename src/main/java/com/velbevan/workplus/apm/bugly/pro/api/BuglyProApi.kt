/*
 * Bugly-backed implementation of the APM service, registered under "apm-bugly-pro" so the
 * component framework can find it through IW6sAPMApi. Each method forwards to the package-level
 * Bugly functions.
 */
package com.velbevan.workplus.apm.bugly.pro.api

import android.content.Context
import com.velbevan.workplus.apm.api.IW6sAPMApi
import com.velbevan.workplus.apm.api.W6sAPMInitParams
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(name = "apm-bugly-pro", value = IW6sAPMApi::class)
class BuglyProApi : IW6sAPMApi {

    override fun init(ctx: Context, params: W6sAPMInitParams?) {
        com.velbevan.workplus.apm.bugly.init(ctx, params)
    }

    /**
     * Only userId is passed, so the SDK function falls back to its default ctxApp context.
     */
    override fun setUserId(userId: String?) {
        com.velbevan.workplus.apm.bugly.pro.sdk.setUserId(userId = userId)
    }

    /**
     * useOwnThread is not passed on, because the SDK-level testJavaCrash here takes no thread
     * parameter.
     */
    override fun testJavaCrash(useOwnThread: Boolean?) {
        com.velbevan.workplus.apm.bugly.pro.sdk.testJavaCrash()
    }

    /**
     * useOwnThread is dropped here as well; the SDK-level testNativeCrash takes no arguments.
     */
    override fun testNativeCrash(useOwnThread: Boolean?) {
        com.velbevan.workplus.apm.bugly.pro.sdk.testNativeCrash()
    }

    fun testANRCrash() {
        com.velbevan.workplus.apm.bugly.pro.sdk.testNativeCrash()
    }

    fun postException(e: Throwable) {
        com.velbevan.workplus.apm.bugly.pro.sdk.postException(e)
    }
}
