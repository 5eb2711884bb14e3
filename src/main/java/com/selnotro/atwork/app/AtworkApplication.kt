package com.selnotro.atwork.app

import android.app.Application
import com.w6s.ctxApp

class AtworkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ctxApp = this
    }
}
