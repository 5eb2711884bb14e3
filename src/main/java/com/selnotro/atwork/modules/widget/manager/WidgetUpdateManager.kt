/*
 * Downloads a widget's release zip, unpacks it into a folder keyed by widget name, app version and
 * widget version, and reports to a callback whether that folder exists. The public entry chains
 * three flows: the inner flow does the file work and emits START_BLOCK then RESULT; the middle
 * layer runs it on Dispatchers.IO, shows a progress dialog, turns errors into an empty RESULT and
 * dismisses the dialog at the end; the outer layer keeps only RESULT and maps it to a Boolean. The
 * requested widget version is saved in preferences before downloading, and later lookups build
 * their path from that saved version.
 */
package com.selnotro.atwork.modules.widget.manager

import android.content.Context
import android.util.Log
import com.velbevan.ktx.coroutine.coroutineScope
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.selnotro.atwork.api.sdk.net.MediaCenterHttpURLConnectionUtil
import com.selnotro.atwork.api.sdk.net.model.DownloadFileParamsMaker
import com.selnotro.atwork.infrastructure.utils.AppUtil
import com.selnotro.atwork.infrastructure.utils.AtWorkDirUtils
import com.selnotro.atwork.infrastructure.utils.FileUtil
import com.selnotro.atwork.infrastructure.utils.PreferencesUtils
import com.selnotro.atwork.infrastructure.utils.ZipUtil
import com.selnotro.atwork.infrastructure.utils.extension.isFileExist
import com.selnotro.atwork.utils.ErrorHandleUtil
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

object WidgetUpdateManager {

    /**
     * Preference file and key that hold the last widget version passed to a download.
     */
    internal const val SP_WIDGET_UPDATE = "sp_widget_update"
    internal const val WIDGET_UPDATE_VERSION = "WIDGET_UPDATE_VERSION"

    /**
     * Collects in the context's coroutine scope; the callback gets one Boolean per call, true only
     * when the unpacked folder exists.
     */
    fun updateWidgetRelease(context: Context, realWidget: WidgetUpdateData, callback: LocalDataDownloadCallback) {
        updateWidgetReleaseWithLoading(context, realWidget)
            .onEach { callback.callback(it) }
            .launchIn(context.coroutineScope)
    }

    /**
     * Returns null only when no version has been saved; otherwise it returns the path whether or
     * not the folder exists.
     */
    fun getUpdateWidgetReleaseDataPath(context: Context, widgetName: String): String? {
        val version : String? = spUpdateVersion(context)
        if (version != null) {
            return getWidgetReleaseDataPath(context, widgetName, version)
        }

        return null
    }

    /**
     * Checks only the last saved version, so an unpacked folder for any other widget version does
     * not count.
     */
    fun hasUpdatedWidgetRelease(context: Context, widgetName: String): Boolean {
        val widgetReleaseDataPath = getUpdateWidgetReleaseDataPath(context, widgetName)
        return widgetReleaseDataPath.isFileExist()
    }

    private fun updateWidgetReleaseWithLoading(context: Context, data: WidgetUpdateData): Flow<Boolean> {
        return updateWidgetResultWithLoading(context, data)
            .filter {
                // Drops START_BLOCK, which only drives the dialog.
                it.status == UpdateWidgetReleaseFlowResult.Status.RESULT
            }
            .map {
                // A null result means the unpacked folder was missing or an error was caught
                // upstream.
                it.result != null
            }
    }

    private fun updateWidgetResultWithLoading(context: Context, data: WidgetUpdateData): Flow<UpdateWidgetReleaseFlowResult> {
        // Held in a local captured by the lambdas, so each call gets its own dialog, created
        // lazily on START_BLOCK.
        var loadProgressDialog : ProgressDialogHelper? = null

        return updateWidgetRelease(context, data)
            .flowOn(Dispatchers.IO)
            .onEach {
                // onEach sits after flowOn, so dialog calls run on the collector's dispatcher, not
                // on IO.
                when (it.status) {
                    UpdateWidgetReleaseFlowResult.Status.START_BLOCK -> {
                        if (loadProgressDialog == null) {
                            loadProgressDialog = ProgressDialogHelper(context)
                        }

                        loadProgressDialog?.show()
                    }

                    else -> {
                        loadProgressDialog?.show()
                    }
                }
            }
            .catch {
                // Placed after onEach, this also catches failures from the dialog code and the
                // download; the empty RESULT makes the caller receive false instead of an
                // exception.
                ErrorHandleUtil.handleError(it)
                emit(UpdateWidgetReleaseFlowResult(UpdateWidgetReleaseFlowResult.Status.RESULT))
            }
            .onCompletion {
                // Runs on normal end, error or cancellation, so the dialog is always closed once
                // shown.
                loadProgressDialog?.dismiss()
            }
    }

    private fun updateWidgetRelease(context: Context, data: WidgetUpdateData): Flow<UpdateWidgetReleaseFlowResult> {
        return flow {
            // Saved before the download, so a failed download still leaves this version as the one
            // later lookups use.
            spUpdateVersion(context, data.version)

            /**
             * 清除该 widget 已有的更新文件
             */
            val widgetTempDataPath = getWidgetUpdatePath(data.widgetName)
            // Removes the whole update directory for this widget, including packages and folders
            // for every earlier widget and app version.
            if (FileUtil.isExist(widgetTempDataPath)) {
                FileUtil.deleteFile(File(widgetTempDataPath), true)
            }

            // Emitted after cleanup and before the blocking download so the dialog is showing
            // while it runs.
            emit(UpdateWidgetReleaseFlowResult(UpdateWidgetReleaseFlowResult.Status.START_BLOCK))

            updateWidgetDownload(context, data)

            val widgetReleaseDataPath = getWidgetReleaseDataPath(context, data)
            val dataFileExist = FileUtil.isExist(widgetReleaseDataPath)

            /**
             * 实际路径, 使用 {@link UpdateWidgetReleaseFlowResult.Result} 下达
             */
            Log.d("WidgetUpdateManager", "updateWidgetRelease: dataFileExist: $dataFileExist")
            // Success is judged by the unpacked folder existing, not by the download status.
            if (dataFileExist) {
                emit(UpdateWidgetReleaseFlowResult(UpdateWidgetReleaseFlowResult.Status.RESULT, UpdateWidgetReleaseFlowResult.Result(widgetReleaseDataPath)))
            } else {
                emit(UpdateWidgetReleaseFlowResult(UpdateWidgetReleaseFlowResult.Status.RESULT))
            }
        }
    }

    /**
     * 下载 widget 的 update release 压缩包并解压
     */
    internal fun updateWidgetDownload(context: Context, data : WidgetUpdateData) {
        val uuid = UUID.randomUUID()
        // The random UUID makes each download id unique even for a repeated version.
        val downloadId = "${data.version}_${uuid}"

        val widgetReleasePackagePath = getWidgetReleasePackagePath(context, data)
        val widgetReleaseDataPath = getWidgetReleaseDataPath(context, data)

        Log.d("WidgetUpdateManager", "updateWidgetDownload: packageFileExist: ${FileUtil.isExist(widgetReleasePackagePath)}")
        val fileParams = DownloadFileParamsMaker.newRequest()
            .setDownloadId(downloadId)
            .setDownloadUrl(data.downloadUrl)
            .setDownloadPath(widgetReleasePackagePath)
            .setDownloadType(MediaCenterHttpURLConnectionUtil.DOWNLOAD_TYPE.FILE)
        val httpResult = MediaCenterHttpURLConnectionUtil.getInstance().downloadFile(fileParams)

        // Unzips only when the request succeeded and the package file is present; otherwise
        // nothing is done and the missing folder reports failure.
        if (httpResult.isNetSuccess) {
            Log.d("WidgetUpdateManager", "updateWidgetDownload: widgetReleasePackagePath: $widgetReleasePackagePath")
            if (FileUtil.isExist(widgetReleasePackagePath)) {
                Log.d("WidgetUpdateManager", "updateWidgetDownload: widgetReleaseDataPath: $widgetReleaseDataPath")
                ZipUtil.upZipFile(widgetReleasePackagePath, widgetReleaseDataPath, true)
            }
        }
    }

    internal fun spUpdateVersion(context: Context, version: String) {
        PreferencesUtils.putString(context, SP_WIDGET_UPDATE, WIDGET_UPDATE_VERSION, version)
    }

    private fun spUpdateVersion(context: Context): String? {
        return PreferencesUtils.getString(context, SP_WIDGET_UPDATE, WIDGET_UPDATE_VERSION)
    }

    private fun getWidgetReleasePackagePath(context: Context, data: WidgetUpdateData): String {
        // For widget "clock", app version name "1.2", widget version "5" and "/" as separator: the
        // path for "clock_update" followed by "app_version_1.2/widget_version_5.zip".
        return "${getWidgetUpdatePath(data.widgetName)}${prepareAppPath(context)}${File.separator}${prepareWidgetPath(data.version)}.zip"
    }

    private fun getWidgetReleaseDataPath(context: Context, widgetName: String, version: String) : String {
        // Must build the same layout as the overload below, or lookups would miss folders the
        // download created; the trailing separator marks it as a folder.
        return "${getWidgetUpdatePath(widgetName)}${prepareAppPath(context)}${File.separator}${prepareWidgetPath(version)}${File.separator}"
    }

    internal fun getWidgetReleaseDataPath(context: Context, data: WidgetUpdateData) : String {
        return "${getWidgetUpdatePath(data.widgetName)}${prepareAppPath(context)}${File.separator}${prepareWidgetPath(data.version)}${File.separator}"
    }

    internal fun getWidgetUpdatePath(widgetName: String) : String {
        return AtWorkDirUtils.getInstance().getWidgetPathPrimary(widgetName.prepareWidgetUpdatePath())
    }

    private fun String.prepareWidgetUpdatePath() : String {
        // "clock" becomes "clock_update", a different name from the widget's own.
        return "${this}_update"
    }

    private fun prepareAppPath(context: Context): String {
        return "app_version_${AppUtil.getVersionName(context)}"
    }

    private fun prepareWidgetPath(version: String) : String {
        return "widget_version_${version}"
    }
}
