/*
 * A mutable set of display options, each null until it is set. ImageDisplayHelper reads only
 * iconRes, resFailId and tintColorInt. setSizeDp and setSizePx both store sizePx.
 */
package com.selnotro.atwork.utils

import android.graphics.drawable.Drawable
import com.w6s.ctxApp

/**
 * How an image is shown: from a URL or a media id, as an icon-font glyph, or as an image resource
 * (resFailId, also shown when the others can't be), with its size and tint.
 */
class DisplayInfo(
    var url: String? = null,
    var mediaId: String? = null,
    var iconfontRes: Int? = null,
    var iconfontText: String? = null,
    var iconRes: Int? = null,
    var placeholderRes: Int? = null,
    var placeholder: Drawable? = null,
    var circle: Boolean? = null,
    var cornerRadius: Float? = null,
    var tintColorRes: Int? = null,
    var resFailId: Int? = null,
    var failDrawable: Drawable? = null,
    var widthPx: Int? = null,
    var heightPx: Int? = null,
    var textSizePx: Float? = null,
    var sizePx: Float? = null
) {

    /**
     * Can be set only through setTintColorInt. It holds a colour value, unlike tintColorRes, which
     * holds a resource id.
     */
    var tintColorInt: Int? = null
        private set

    fun setTintColorInt(color: Int) {
        tintColorInt = color
    }

    fun setIconRes(res: Int) {
        iconRes = res
    }

    fun setIconfontRes(res: Int) {
        iconfontRes = res
    }

    fun setSizeDp(dp: Int) {
        // Multiplies by the screen density. For example, 24 dp at density 2.0 gives 48.0 px.
        sizePx = dp * ctxApp.resources.displayMetrics.density
    }

    fun setSizePx(px: Int) {
        sizePx = px.toFloat()
    }
}
