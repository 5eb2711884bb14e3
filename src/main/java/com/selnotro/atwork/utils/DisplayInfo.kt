package com.selnotro.atwork.utils

/** How an icon is shown: its image, its icon-font glyph and its size. */
class DisplayInfo {

    var iconRes = -1
        private set

    var iconfontRes = -1
        private set

    var sizePx = -1
        private set

    fun setIconRes(res: Int) {
        iconRes = res
    }

    fun setIconfontRes(res: Int) {
        iconfontRes = res
    }

    fun setSizePx(px: Int) {
        sizePx = px
    }
}
