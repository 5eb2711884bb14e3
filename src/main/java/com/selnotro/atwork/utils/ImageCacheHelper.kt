package com.selnotro.atwork.utils

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Shows pictures kept on the device. This build fetches no media from the server, so a picture
 * given by media id shows the options' failure image.
 */
object ImageCacheHelper {

    class RectOptions(@DrawableRes val failResId: Int)

    @JvmStatic
    fun getRectOptions(@DrawableRes failResId: Int): RectOptions = RectOptions(failResId)

    @JvmStatic
    fun displayImage(path: String?, imageView: ImageView, options: RectOptions) {
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        if (bitmap != null) imageView.setImageBitmap(bitmap) else imageView.setImageResource(options.failResId)
    }

    @JvmStatic
    fun displayImageByMediaId(mediaId: String?, imageView: ImageView, options: RectOptions) {
        imageView.setImageResource(options.failResId)
    }
}
