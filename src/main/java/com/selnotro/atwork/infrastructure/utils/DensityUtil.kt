/*
 * Converts between dp and px with the app's display density.
 */
package com.selnotro.atwork.infrastructure.utils

import com.w6s.ctxApp

object DensityUtil {

    /**
     * The +0.5f rounds: at density 2.75, 10dp gives 28.
     */
    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * ctxApp.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dip(px: Int): Int = (px / ctxApp.resources.displayMetrics.density + 0.5f).toInt()
}
