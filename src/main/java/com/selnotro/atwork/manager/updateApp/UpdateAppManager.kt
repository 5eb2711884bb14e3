/*
 * Downloads an update APK and installs it. installOrDownloadApp resets the shared state, registers
 * a listener with MediaCenterNetManager keyed by a new uuid, then starts the transfer through
 * AppUpgradeNetService. The listener moves the progress notification and, on success, calls
 * installApp unless isCancel was set. The uuid is also read by UpdateNotificationManager's stop
 * button to cancel this transfer.
 */
package com.selnotro.atwork.manager.updateApp

import android.content.Context
import android.os.Environment

import com.velbevan.workplus.ui.component.AtworkToast
import com.selnotro.atwork.api.sdk.setting.AppUpgradeNetService
import com.selnotro.atwork.api.sdk.upload.MediaCenterNetManager
import com.selnotro.atwork.infrastructure.utils.AppUtil
import com.selnotro.atwork.infrastructure.utils.AtWorkDirUtils
import com.selnotro.atwork.infrastructure.utils.CommandUtil
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.utils.IntentUtil

import java.io.File
import java.util.UUID

object UpdateAppManager {

    /**
     * Last total at which the notification was refreshed; reset to 0 for each new download.
     */
    var oldProgressNum: Double = 0.0
    var isCancel: Boolean = false
    /**
     * Uuid of the current download; the listener and the stop broadcast both identify it through
     * getMUuid.
     */
    private var mUuid = ""

    fun getMUuid(): String {
        return mUuid
    }

    fun installOrDownloadApp(context: Context, version: Int) {
        // A live notification means a download is already running, so a second one is refused.
        if (UpdateNotificationManager.isDownloadApp()) {
            AtworkToast.showToast("正在下载新版本")
            return
        }
        val fileName = "atwork-${version}.apk"
        val apkFilePath = AtWorkDirUtils.getInstance().getAppUpgrade() + File.separator + fileName
        mUuid = UUID.randomUUID().toString()
        LogUtil.e("[新版本下载] uuid-> $mUuid")
        isCancel = false
        oldProgressNum = 0.0
        val file = File(apkFilePath)
        // A file left at the same path by an earlier attempt is deleted before the download
        // starts.
        if (file.exists()) {
            file.delete()
        }
        AtworkToast.showToast("开始下载新版本")
        UpdateNotificationManager.createNotification(context, AppUtil.getPackageName(context), 100)
        val appUpgradeNetService = AppUpgradeNetService.getInstance()
        MediaCenterNetManager.addMediaDownloadListener(object : MediaCenterNetManager.MediaDownloadListener {
            override fun getMsgId(): String {
                return mUuid
            }

            override fun downloadInfo(info: String, size: Long) {

            }

            override fun downloadSuccess() {
                if (!isCancel) {
                    installApp(context, apkFilePath)
                }
                UpdateNotificationManager.clearNotification()
            }

            override fun downloadFailed(errCode: Int, errorMsg: String?, isFileNotFound: Boolean) {
                UpdateNotificationManager.clearNotification()
                // BROKEN_ERROR_CODE is treated as a user cancel. It sets isCancel, so a later
                // downloadSuccess does not install.
                if (errCode == MediaCenterNetManager.BROKEN_ERROR_CODE) {
                    isCancel = true
                    AtworkToast.showToast("取消下载")
                } else {
                    AtworkToast.showToast("下载新版本失败")
                }
            }

            override fun downloadProgress(cfd: Double, total: Double) {
                // Throttles refreshes: with the mark at 0, total 1,500,000 refreshes and is
                // stored; a later 2,000,000 differs by only 500,000 and is skipped.
                if (total - oldProgressNum > 1000000) {
                    oldProgressNum = total
                    UpdateNotificationManager.notificationLoading(context, 100, cfd.toInt())
                }
            }

        })
        appUpgradeNetService.onAppUpgrade(context, mUuid, "com.velbevan.szient", apkFilePath)
    }

    fun installApp(context: Context, apkFilePath : String) {
        val apkFile = File(apkFilePath)
        // When external storage is not mounted, CommandUtil.rwxFile is applied to the APK before
        // the install intent is sent.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            CommandUtil.rwxFile(apkFile)
        }
        IntentUtil.installApk(context, apkFilePath)
    }
}
