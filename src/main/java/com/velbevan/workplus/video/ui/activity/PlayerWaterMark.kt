/*
 * Applies a MediaUIConfig's watermark to the TextView that refreshWatermark hands out: the text is
 * set first, and empty and null both hide the view, since isNullOrEmpty treats them alike.
 */
package com.velbevan.workplus.video.ui.activity

import android.view.View
import android.widget.TextView
import com.velbevan.workplus.video.NormalPlentifulCoreGSYVideoPlayer
import com.velbevan.workplus.video.model.MediaUIConfig

/** Shows the watermark text the route action asks for over the player, or hides it when none. */
fun playerWaterMarkSet(player: NormalPlentifulCoreGSYVideoPlayer, waterMark: TextView, uiConfig: MediaUIConfig) {
    waterMark.text = uiConfig.waterMark
    waterMark.visibility = if (uiConfig.waterMark.isNullOrEmpty()) View.GONE else View.VISIBLE
}
