package com.velbevan.workplus.video

import android.content.Context
import android.util.AttributeSet

/** The player that the floating window shows (FloatPlentifulPlayerView). */
class FloatPlentifulGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        NormalPlentifulCoreGSYVideoPlayer(context, attrs)
