/*
 * Adds one full-size view as the last child of the activity's content frame, so it draws above the
 * layout. The view's drawable tiles the app name at a slant, writing rows over a square three
 * times the longer side and turning them about the centre, so the rotation leaves no corner bare.
 */
package com.selnotro.watermark

import android.app.Activity
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.bluewhale.windtalk.R

/** Lays the app's name, faint and repeated, over an activity's screen; touches pass through it. */
object WaterMark {

    @JvmStatic
    fun setWaterMark(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val mark = View(activity)
        mark.id = R.id.v_water_mark
        mark.background = WaterMarkDrawable(activity.getString(R.string.app_name), activity.resources.displayMetrics.density)
        content.addView(mark, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private class WaterMarkDrawable(private val text: String, density: Float) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Black at alpha 0x22 out of 0xFF keeps the text faint; setAlpha later replaces that
            // alpha.
            color = 0x22000000
            textSize = 16 * density
        }
        /**
         * The horizontal step is the text's width plus a 48 dp gap; at density 2, a name 100 px
         * wide gives a step of 196 px.
         */
        private val stepX = paint.measureText(text) + 48 * density
        private val stepY = 80 * density

        override fun draw(canvas: Canvas) {
            // With 1080 by 1920 bounds, size is 1920 and both loops run from -1920 up to below
            // 3840, wide enough to cover the bounds after the 30 degree turn; save and restore
            // then undo the rotation.
            val size = maxOf(bounds.width(), bounds.height()).toFloat()
            canvas.save()
            canvas.rotate(-30f, bounds.exactCenterX(), bounds.exactCenterY())
            var y = -size
            while (y < 2 * size) {
                var x = -size
                while (x < 2 * size) {
                    canvas.drawText(text, x, y, paint)
                    x += stepX
                }
                y += stepY
            }
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
