package com.selnotro.atwork.utils

import android.widget.ImageView

object ImageDisplayHelper {

    /** Shows the icon's image; this build has no icon font, so the glyph is not drawn. */
    @JvmStatic
    fun displayImage(imageView: ImageView, displayInfo: DisplayInfo) {
        if (displayInfo.iconRes != -1) {
            imageView.setImageResource(displayInfo.iconRes)
        }
    }
}
