/*
 * Thin wrappers over the Bugly library that build and apply the startup configuration, update the
 * reported user id, and trigger test crashes through Bugly.testCrash.
 */
package com.velbevan.workplus.apm.bugly.pro.sdk

import android.content.Context
import android.os.Build
import com.tencent.bugly.library.Bugly
import com.tencent.bugly.library.BuglyBuilder
import com.tencent.bugly.library.BuglyLogLevel
import com.w6s.ctxApp
import com.w6s.isDebug

/**
 * The version type string and debugMode both follow isDebug(), while the log level stays at debug
 * for every build. The function returns whatever Bugly.init reports.
 */
fun init(ctx: Context, appId: String, appKey: String): Boolean {
    val builder = BuglyBuilder(appId, appKey).apply {
        deviceModel = Build.MODEL
        appVersionType = if (isDebug()) "Debug" else "Release"
        logLevel = BuglyLogLevel.LEVEL_DEBUG
        enableAllThreadStackCrash = true
        enableAllThreadStackAnr = true
        enableCrashProtect = true
        debugMode = isDebug()
    }
    return Bugly.init(ctx, builder)
}

/**
 * ctx defaults to ctxApp, so callers can pass only a user id; a null userId is handed straight to
 * Bugly.
 */
fun setUserId(ctx: Context = ctxApp, userId: String? = null) {
    Bugly.updateUserId(ctx, userId)
}

fun testJavaCrash() {
    Bugly.testCrash(100)
}

fun testNativeCrash() {
    Bugly.testCrash(101)
}

fun postException(e: Throwable) {
}
