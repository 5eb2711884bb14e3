package com.selnotro.atwork.infrastructure.utils.extension

import android.content.Context
import com.w6s.ctxApp

/** The application context. */
fun getAppContext(): Context = ctxApp
