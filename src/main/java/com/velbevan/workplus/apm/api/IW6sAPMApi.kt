/*
 * Defines what W6sAPM calls on each crash backend, plus calls that set the user id and raise test
 * Java or native crashes.
 */
package com.velbevan.workplus.apm.api

import android.content.Context

/**
 * A crash-reporting backend, registered under its own name.
 */
interface IW6sAPMApi {
    fun init(ctx: Context, params: W6sAPMInitParams?)

    fun setUserId(userId: String?)

    fun testJavaCrash(useOwnThread: Boolean?)

    fun testNativeCrash(useOwnThread: Boolean?)
}
