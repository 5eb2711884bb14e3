/*
 * Turns a height measure spec into an AT_MOST cap, which starts at three quarters of the screen
 * height.
 */
package com.velbevan.workplus.ui.component.common

import android.content.Context
import android.view.View

import com.selnotro.atwork.infrastructure.utils.ScreenUtils

class MaxHeightDelegator(context: Context) {

    private var maxHeight = ScreenUtils.getScreenHeight(context) * 0.75f

    fun setMaxHeight(maxHeight: Float) {
        this.maxHeight = maxHeight
    }

    fun getHeightMeasureSpec(measureSpec: Int): Int {
        // A limit of -1 or less passes the given spec through unchanged.
        if (maxHeight > -1) {
            return View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), View.MeasureSpec.AT_MOST)
        }

        return measureSpec
    }
}
