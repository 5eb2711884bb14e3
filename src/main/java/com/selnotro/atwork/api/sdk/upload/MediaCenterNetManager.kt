/*
 * Listeners are matched by msgId, and for uploads by UploadType too. Downloads look their
 * listeners up afresh at every step, so one added mid-transfer hears the rest, and they drop every
 * listener of that msgId when they end. Upload listeners stay until removeMediaUploadListenerById.
 * Both lists are copy-on-write, so any thread may add or remove listeners while a transfer walks
 * them. Only the download loop reads the broken mark.
 */
package com.selnotro.atwork.api.sdk.upload

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.net.model.UploadFileParamsMaker
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Downloads media files, one thread each, and tells the listeners of the same msgId how it goes, on
 * the downloading thread, until it ends. A download that is broken off reports error code -99.
 * Uploads files to the media center the same way, and tells their listeners on the main thread.
 */
object MediaCenterNetManager {

    const val BROKEN_ERROR_CODE = -99

    const val COMMON_FILE = "COMMON_FILE"

    enum class UploadType { COMMON_FILE }

    interface MediaUploadListener {
        fun getMsgId(): String

        fun getType(): UploadType

        /** [mediaInfo]: the media id the center gave the file. */
        fun uploadSuccess(mediaInfo: String?)

        fun uploadFailed(errorCode: Int, errorMsg: String?, doRefresh: Boolean)

        fun uploadProgress(progress: Double)
    }

    private val uploadListeners = CopyOnWriteArrayList<MediaUploadListener>()

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun addMediaUploadListener(listener: MediaUploadListener) {
        uploadListeners.add(listener)
    }

    @JvmStatic
    fun removeMediaUploadListenerById(msgId: String, type: UploadType) {
        // Matches are collected first and removed as a set, so every listener of that msgId and
        // type goes, and none of another type.
        uploadListeners.removeAll(uploadListeners.filter { it.getMsgId() == msgId && it.getType() == type }.toSet())
    }

    /** Uploads the params' file to the media center on a thread of its own. */
    @JvmStatic
    fun uploadFile(context: Context?, params: UploadFileParamsMaker) {
        // Throws on the caller's thread, before any thread starts, when mType is null or names no
        // UploadType.
        val type = UploadType.valueOf(params.mType)
        val url = UrlConstantManager.getInstance().apiUrl + "medias?access_token=" +
            LoginUserInfo.getInstance().getLoginUserAccessToken(context) + "&file_name=" + File(params.mFilePath).name
        Thread {
            val outcome = runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    // Streams the whole file as the POST body; a missing file fails inside
                    // runCatching and is reported as an upload failure.
                    connection.outputStream.use { File(params.mFilePath).inputStream().use { input -> input.copyTo(it) } }
                    // A status of 400 or more makes inputStream throw, and that exception also
                    // ends up in outcome.
                    JSONObject(connection.inputStream.bufferedReader().readText())
                } finally {
                    connection.disconnect()
                }
            }
            mainHandler.post {
                val listeners = uploadListeners.filter { it.getMsgId() == params.mMsgId && it.getType() == type }
                val answer = outcome.getOrNull()
                // Success needs a parsed answer whose status is 0; a missing status counts as -1.
                if (answer != null && answer.optInt("status", -1) == 0) {
                    listeners.forEach { it.uploadSuccess(answer.optString("result")) }
                } else {
                    // A parsed answer gives its own status and message, using the optInt and
                    // optString defaults when they are absent; only without a parsed answer do -1
                    // and the exception's message apply.
                    listeners.forEach { it.uploadFailed(answer?.optInt("status") ?: -1, answer?.optString("message") ?: outcome.exceptionOrNull()?.message, false) }
                }
            }
        }.start()
    }

    private val downloadListeners = CopyOnWriteArrayList<MediaDownloadListener>()

    /**
     * Marks set by brokenDownloadingOrUploading; a download's thread removes its own msgId when it
     * ends, whatever the outcome.
     */
    private val brokenMsgIds = Collections.synchronizedSet(HashSet<String>())

    interface MediaDownloadListener {
        fun getMsgId(): String

        fun downloadInfo(info: String, size: Long)

        fun downloadSuccess()

        fun downloadFailed(errCode: Int, errorMsg: String?, isFileNotFound: Boolean)

        /** [cfd]: the percentage done; [total]: the bytes downloaded so far. */
        fun downloadProgress(cfd: Double, total: Double)
    }

    @JvmStatic
    fun addMediaDownloadListener(listener: MediaDownloadListener) {
        downloadListeners.add(listener)
    }

    /** Breaks off the transfer of [msgId] before its next chunk. */
    @JvmStatic
    fun brokenDownloadingOrUploading(msgId: String) {
        brokenMsgIds.add(msgId)
    }

    private fun listenersOf(msgId: String) = downloadListeners.filter { it.getMsgId() == msgId }

    /** Downloads [url] to [targetFilePath] on a thread of its own. */
    @JvmStatic
    fun downloadFile(msgId: String, url: String, targetFilePath: String) {
        Thread {
            try {
                download(msgId, url, File(targetFilePath))
            } catch (e: IOException) {
                // Only IOExceptions become downloadFailed with code -1, which covers failing to
                // connect, read or write.
                listenersOf(msgId).forEach { it.downloadFailed(-1, e.message, false) }
            } finally {
                // Runs after every ending, so the mark and the listeners of this msgId serve one
                // download.
                brokenMsgIds.remove(msgId)
                downloadListeners.removeAll(listenersOf(msgId).toSet())
            }
        }.start()
    }

    private fun download(msgId: String, url: String, target: File) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Any status but 200 fails before the file is opened, and only 404 sets
            // isFileNotFound, so a 500 reports (500, its message, false).
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                val notFound = connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND
                listenersOf(msgId).forEach { it.downloadFailed(connection.responseCode, connection.responseMessage, notFound) }
                return
            }
            val size = connection.contentLengthLong
            listenersOf(msgId).forEach { it.downloadInfo(target.name, size) }
            target.parentFile?.mkdirs()
            var done = 0L
            connection.inputStream.use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        // Checked before each read of up to 64 KiB, so a break takes effect within
                        // one chunk and skips downloadSuccess.
                        if (brokenMsgIds.contains(msgId)) {
                            listenersOf(msgId).forEach { it.downloadFailed(BROKEN_ERROR_CODE, "broken", false) }
                            return
                        }
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        // With size 200000, the first 65536 bytes give 32.768; with no announced
                        // length (size -1) the percentage stays 0.0.
                        val percent = if (size > 0) done * 100.0 / size else 0.0
                        listenersOf(msgId).forEach { it.downloadProgress(percent, done.toDouble()) }
                    }
                }
            }
            listenersOf(msgId).forEach { it.downloadSuccess() }
        } finally {
            connection.disconnect()
        }
    }
}
