/*
 * Wraps one floating player sized to half the screen width at a 16:9 ratio.
 */
package com.velbevan.workplus.video.ui.component

import android.content.Context
import android.widget.FrameLayout
import com.velbevan.workplus.video.FloatPlentifulGSYVideoPlayer

/** What the floating window shows: a small player that the player screen takes over when opened. */
class FloatPlentifulPlayerView(context: Context) : FrameLayout(context) {

    val videoPlayer: FloatPlentifulGSYVideoPlayer = FloatPlentifulGSYVideoPlayer(context).also {
        // On a 1080 px wide screen the player is 540 wide and 540 * 9 / 16 = 303 high after
        // integer division.
        val width = context.resources.displayMetrics.widthPixels / 2
        addView(it, LayoutParams(width, width * 9 / 16))
    }
}
