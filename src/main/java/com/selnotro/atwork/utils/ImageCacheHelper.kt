/*
 * Decodes image files into ImageViews. For a media id it keeps one file per id under
 * cacheDir/medias, downloaded through MediaCenterNetManager on first use. A download writes to a
 * file with a random name in the same folder and is renamed to the media id only on success. The
 * listener posts to the main looper before it touches the view.
 */
package com.selnotro.atwork.utils

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.selnotro.atwork.api.sdk.UrlConstantManager
import com.selnotro.atwork.api.sdk.upload.MediaCenterNetManager
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import java.io.File
import java.util.UUID

/**
 * Shows pictures kept on the device. A picture given by media id is downloaded from the media
 * center once and kept; one that can't be had shows the options' failure image.
 */
object ImageCacheHelper {

    class RectOptions(@DrawableRes val failResId: Int)

    /**
     * Download callbacks touch the view only through this main-looper handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getRectOptions(@DrawableRes failResId: Int): RectOptions = RectOptions(failResId)

    @JvmStatic
    fun displayImage(path: String?, imageView: ImageView, options: RectOptions) {
        /**
         * decodeFile gives null for a missing or unreadable file, and that case shows the fail
         * image.
         */
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        if (bitmap != null) imageView.setImageBitmap(bitmap) else imageView.setImageResource(options.failResId)
    }

    @JvmStatic
    fun displayImageByMediaId(mediaId: String?, imageView: ImageView, options: RectOptions) {
        // A null or empty id shows the fail image without any lookup.
        if (mediaId.isNullOrEmpty()) return imageView.setImageResource(options.failResId)
        val kept = File(imageView.context.cacheDir, "medias" + File.separator + mediaId)
        // A kept file is decoded at once, on the calling thread.
        if (kept.exists()) return displayImage(kept.path, imageView, options)
        // Each download goes to a file of its own, which is kept under the media id once whole.
        val msgId = UUID.randomUUID().toString()
        // Sits in the same folder as the kept file, so the rename moves it within one directory.
        val download = File(kept.parentFile, msgId)
        MediaCenterNetManager.addMediaDownloadListener(object : MediaCenterNetManager.MediaDownloadListener {
            override fun getMsgId(): String = msgId

            override fun downloadInfo(info: String, size: Long) {}

            override fun downloadSuccess() {
                // The result of renameTo is not checked. If the rename fails, displayImage finds
                // no kept file and shows the fail image.
                download.renameTo(kept)
                mainHandler.post { displayImage(kept.path, imageView, options) }
            }

            override fun downloadFailed(errCode: Int, errorMsg: String?, isFileNotFound: Boolean) {
                download.delete()
                mainHandler.post { imageView.setImageResource(options.failResId) }
            }

            override fun downloadProgress(cfd: Double, total: Double) {}
        })
        // Example: apiUrl + "medias/<id>?access_token=<token>", with the access token in the query
        // string.
        val url = UrlConstantManager.getInstance().apiUrl + "medias/" + mediaId + "?access_token=" +
            LoginUserInfo.getInstance().getLoginUserAccessToken(imageView.context)
        // The listener is added before the download starts, and the two are matched by msgId.
        MediaCenterNetManager.downloadFile(msgId, url, download.path)
    }
}
