package com.selnotro.atwork.infrastructure.utils

import android.content.Context

object AppUtil {

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName
}
