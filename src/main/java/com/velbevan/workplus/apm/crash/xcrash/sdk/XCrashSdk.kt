/*
 * Wraps xCrash: init attaches a Java-crash callback that logs the crash log path, starts xCrash
 * and logs whether it returned 0. The test helpers default useOwnThread to true.
 */
package com.velbevan.workplus.apm.crash.xcrash.sdk

import android.content.Context
import com.selnotro.atwork.infrastructure.utils.LogUtil
import xcrash.XCrash

private const val TAG = "[apm][crash][xcrash]"

fun init(ctx: Context, parameters: XCrash.InitParameters?) {
    // With null parameters no callback is attached, but XCrash.init is still called.
    parameters?.setJavaCallback { path, emergency ->
        LogUtil.i("$TAG xcrash catch logPath: $path $emergency ")
    }
    val result = XCrash.init(ctx, parameters)
    val success = 0 == result
    LogUtil.i("$TAG init result: $result  success: $success ")
}

fun testJavaCrash(useOwnThread: Boolean?) {
    XCrash.testJavaCrash(useOwnThread ?: true)
}

fun testNativeCrash(useOwnThread: Boolean?) {
    XCrash.testNativeCrash(useOwnThread ?: true)
}
