package com.selnotro.atwork.app

import android.app.Application
import com.w6s.ctxApp
import com.selnotro.atwork.modules.androidPermission.AndroidPermissionRequestIntroCallbacks
import com.selnotro.atwork.modules.androidPermission.W6sAndroidPermissionIntroViewProvider
import com.velbevan.android.permission.intro.AndroidPermissionRequestIntro

class AtworkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ctxApp = this
        AndroidPermissionRequestIntro.androidPermissionRequestIntroViewProvider = W6sAndroidPermissionIntroViewProvider
        registerActivityLifecycleCallbacks(AndroidPermissionRequestIntroCallbacks)
    }
}
