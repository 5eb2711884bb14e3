package com.selnotro.atwork.app

import android.app.Application
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.w6s.ctxApp

class AtworkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ctxApp = this
        AtworkConfig.init(this)
    }
}
