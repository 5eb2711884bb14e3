package com.selnotro.atwork.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.bluewhale.windtalk.R
import com.velbevan.workplus.apm.init.W6sAPMInitTask
import com.velbevan.workplus.init.IInitTask
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.modules.main.manager.MainWidgetManager
import com.w6s.ctxApp
import com.xiaojinzi.component.impl.service.AppServiceGenerated
import com.xiaojinzi.component.impl.service.Apm_bugly_proServiceGenerated
import com.xiaojinzi.component.impl.service.Apm_crash_xcrashServiceGenerated
import com.xiaojinzi.component.impl.service.Tencent_tbs_fileServiceGenerated
import com.xiaojinzi.component.impl.service.Vpn_sxfServiceGenerated
import com.xiaojinzi.component.impl.service.W6s_email_v1ServiceGenerated
import com.xiaojinzi.component.impl.service.Workplus_meetServiceGenerated
import com.xiaojinzi.component.impl.service.X5_fileServiceGenerated
import com.selnotro.atwork.modules.androidPermission.AndroidPermissionRequestIntroCallbacks
import com.selnotro.atwork.modules.androidPermission.W6sAndroidPermissionIntroViewProvider
import com.velbevan.android.permission.intro.AndroidPermissionRequestIntro

class AtworkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ctxApp = this
        AtworkConfig.init(this)
        moduleServices.forEach { it.onCreate(this) }
        initTasks.filter { !it.blockApplicationAttachBaseContext && it.blockApplicationInit }.forEach { it.action(this) }
        MainWidgetManager.initWidgetEntryConfig()
        AndroidPermissionRequestIntro.androidPermissionRequestIntroViewProvider = W6sAndroidPermissionIntroViewProvider
        registerActivityLifecycleCallbacks(AndroidPermissionRequestIntroCallbacks)
        createNotificationChannel()
    }

    /** The channel "workplus_other" that the upgrade's progress notification is posted on. */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("workplus_other", getString(R.string.notification_channel_other), NotificationManager.IMPORTANCE_LOW)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    /**
     * Each host's generated services: registered in onCreate, removed in onTerminate.
     */
    private val moduleServices = listOf(
        AppServiceGenerated(), Apm_bugly_proServiceGenerated(), Apm_crash_xcrashServiceGenerated(),
        Vpn_sxfServiceGenerated(), W6s_email_v1ServiceGenerated(), Tencent_tbs_fileServiceGenerated(),
        X5_fileServiceGenerated(), Workplus_meetServiceGenerated()
    )

    /**
     * Start-up tasks, highest priority first. Each runs in the first phase that it blocks.
     */
    private val initTasks = listOf<IInitTask>(W6sAPMInitTask()).sortedByDescending { it.priority }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        initTasks.filter { it.blockApplicationAttachBaseContext }.forEach { it.action(base) }
    }

    override fun onTerminate() {
        moduleServices.forEach { it.onDestroy() }
        super.onTerminate()
    }
}
