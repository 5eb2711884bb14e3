/*
 * Holds the app context globally; reading it before it is set throws, and isDebug reads it.
 */
package com.w6s

import android.content.Context
import android.content.pm.ApplicationInfo

/** The application context, set by the Application when it is created. */
lateinit var ctxApp: Context

fun isDebug(): Boolean = ctxApp.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
