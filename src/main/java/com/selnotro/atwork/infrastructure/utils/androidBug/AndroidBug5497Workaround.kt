/*
 * Sizes an activity's content view to the window's visible frame so the layout shrinks when that
 * frame shrinks. The constructor hooks a global-layout listener on the content frame's first
 * child, and each layout pass recomputes the usable height. Only when that height changes does it
 * write it into the child's layout params and request layout.
 */
package com.selnotro.atwork.infrastructure.utils.androidBug

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.FrameLayout

class AndroidBug5497Workaround private constructor(activity: Activity) {

    private val childOfContent: View

    private val frameLayoutParams: FrameLayout.LayoutParams

    /**
     * Starts at 0, so the first nonzero height is always applied.
     */
    private var usableHeightPrevious = 0

    private var hasChecked = false

    private var fullScreen = false

    init {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        childOfContent = content.getChildAt(0)
        frameLayoutParams = childOfContent.layoutParams as FrameLayout.LayoutParams
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    companion object {
        @JvmStatic
         fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        childOfContent.getWindowVisibleDisplayFrame(r)
        Log.d("AndroidBug5497Workaroun", "computeUsableHeight: r.bottom :${r.bottom} childOfContent.bottom: ${childOfContent.bottom}")
        checkFullScreen(r, childOfContent.bottom)
        // For example, with frame top 72 and bottom 1800 this gives 1728 normally but 1800 in full
        // screen.
        return r.bottom - if (fullScreen) 0 else r.top
    }

    private fun checkFullScreen(r: Rect, bottom: Int) {
        if (!hasChecked) {
            hasChecked = true
            // Decided only once, on the first pass: full screen when the visible frame ends
            // exactly where the child ends.
            fullScreen = r.bottom == bottom
            Log.d("AndroidBug5497Workaroun", "checkFullScreen: fullScreen :$fullScreen")
        }
    }
}
