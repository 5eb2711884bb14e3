/*
 * Applies a DisplayInfo to an ImageView using only its resource ids and its colour value.
 */
package com.selnotro.atwork.utils

import android.widget.ImageView

object ImageDisplayHelper {

    /**
     * Shows the info's image resource, tinted. This build has no icon font and fetches no image, so
     * a glyph or a URL falls back to resFailId.
     */
    @JvmStatic
    fun displayImage(imageView: ImageView, displayInfo: DisplayInfo) {
        (displayInfo.iconRes ?: displayInfo.resFailId)?.let { imageView.setImageResource(it) }
        // tintColorRes is not read here. Only a colour set through setTintColorInt tints the view.
        displayInfo.tintColorInt?.let { imageView.setColorFilter(it) }
    }
}
