/*
 * Builds the package URL from the API base and the app id, then leaves the transfer to
 * MediaCenterNetManager, which runs it on a thread of its own.
 */
package com.selnotro.atwork.api.sdk.setting

import android.content.Context
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.upload.MediaCenterNetManager

/** Fetches the newest package of an app from the server. */
class AppUpgradeNetService private constructor() {

    /**
     * Downloads the newest APK of [appId] to [targetFilePath]; the MediaCenterNetManager listeners
     * of [msgId] hear how it goes.
     */
    fun onAppUpgrade(context: Context, msgId: String, appId: String, targetFilePath: String) {
        // With appId "a1" the URL ends in app-upgrades/a1/package; the call returns at once,
        // before the download starts.
        val url = String.format(UrlConstantManager.getInstance().apiUrl + "app-upgrades/%s/package", appId)
        MediaCenterNetManager.downloadFile(msgId, url, targetFilePath)
    }

    companion object {
        private val instance = AppUpgradeNetService()

        @JvmStatic
        fun getInstance(): AppUpgradeNetService = instance
    }
}
