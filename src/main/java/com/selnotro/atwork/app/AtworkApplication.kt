package com.selnotro.atwork.app

import android.app.Application
import com.selnotro.atwork.modules.main.manager.MainWidgetManager
import com.w6s.ctxApp

class AtworkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ctxApp = this
        MainWidgetManager.initWidgetEntryConfig()
    }
}
