/*
 * Extends the standard GSY player with views added in init: a centred watermark, a close icon in
 * the top bar, and position and speed labels in the bottom bar. The overridden changeUiToState is
 * the hub: it reapplies the always-shown cover and starts or stops the once-a-second position
 * updates. The speed label cycles through the list given to refreshSpeedListToSelect and stays
 * hidden while that list is empty.
 */
package com.velbevan.workplus.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.velbevan.workplus.video.model.MediaRouteAction
import com.velbevan.workplus.video.model.MediaUIEventType

/**
 * The app's player: the standard player with the route action's title, the playing position, the
 * speeds to choose from, a watermark and a close button.
 */
open class NormalPlentifulCoreGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        StandardGSYVideoPlayer(context, attrs) {

    var mediaRouteAction: MediaRouteAction? = null
        set(value) {
            field = value
            titleTextView.text = value?.title
        }

    /**
     * Its order is the cycle order; an empty list keeps the speed label hidden, so it cannot be
     * tapped.
     */
    private var speedRateListToSelect: List<Float> = emptyList()

    private var thumbDisplayAlways = false

    private val tvCurrent = TextView(context).apply { setTextColor(Color.WHITE) }

    private val tvSpeed = TextView(context).apply {
        setTextColor(Color.WHITE)
        visibility = GONE
        setOnClickListener { selectNextSpeed() }
    }

    private val ivClose = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        visibility = GONE
    }

    private val tvWaterMark = TextView(context).apply {
        setTextColor(0x55FFFFFF)
        rotation = -20f
        visibility = GONE
    }

    /** Shows the playing position every second. */
    private val timerTask = object : Runnable {
        override fun run() {
            showPosition()
            // Re-posts itself, so it keeps running until removeCallbacks in changeUiToState stops
            // it.
            postDelayed(this, 1000)
        }
    }

    init {
        // Index 1 puts the watermark just above the player's first child.
        addView(tvWaterMark, 1, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        mTopContainer.addView(ivClose)
        // Zero width with weight 1 lets the position label take the bar's spare width.
        mBottomContainer.addView(tvCurrent, 1, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        mBottomContainer.addView(tvSpeed, 2)
    }

    fun refreshSpeedListToSelect(list: List<Float>) {
        speedRateListToSelect = list
        tvSpeed.visibility = if (list.isEmpty()) GONE else VISIBLE
        refreshTvSpeed()
    }

    fun refreshTvSpeed() {
        // A speed of 1.5f shows as 1.5X.
        tvSpeed.text = "${speed}X"
    }

    /** A tap on the speed plays at the next speed of the list. */
    private fun selectNextSpeed() {
        // With [1.0, 1.5, 2.0] at 2.0 the index goes 2, then 3 % 3 = 0, back to 1.0; a speed not
        // in the list gives -1 + 1 = 0, the first entry.
        speed = speedRateListToSelect[(speedRateListToSelect.indexOf(speed) + 1) % speedRateListToSelect.size]
        refreshTvSpeed()
    }

    fun refreshWatermark(block: (waterMark: TextView) -> Unit) {
        block(tvWaterMark)
    }

    /** Keeps the cover on screen while playing, as audio has nothing else to show. */
    fun setThumbImageViewLayoutDisplayAlways(always: Boolean) {
        thumbDisplayAlways = always
        // Reapplies the current state so the change shows at once.
        changeUiToState(currentState)
    }

    /** A tap on the cover plays or pauses. */
    fun setThumbImageViewLayoutClickToggle() {
        thumbImageViewLayout.setOnClickListener { clickStartIcon() }
    }

    fun refreshDynamicUI() {
        refreshTvSpeed()
        changeUiToState(currentState)
    }

    fun setCloseAction(action: () -> Unit) {
        ivClose.visibility = VISIBLE
        ivClose.setOnClickListener { action() }
    }

    /** Takes over the other player's media and state. */
    fun generateFrom(player: FloatPlentifulGSYVideoPlayer) {
        player.cloneParamsTo(this)
    }

    /** Takes over what the user chose on the other player, the speed. */
    fun generateViewFrom(player: FloatPlentifulGSYVideoPlayer) {
        speed = player.speed
    }

    fun restartTimerTask() {
        // Removing first keeps a single chain; posting again without it would add a second
        // once-a-second loop.
        removeCallbacks(timerTask)
        post(timerTask)
    }

    fun dispatchMediaUIEvent(type: MediaUIEventType) {
        LogUtil.d("[media] ui event: $type playId: ${mediaRouteAction?.playId}")
    }

    override fun changeUiToState(state: Int) {
        super.changeUiToState(state)
        if (thumbDisplayAlways) {
            // Set after super, which may have hidden the cover for this state.
            thumbImageViewLayout.visibility = VISIBLE
        }
        if (state == CURRENT_STATE_PLAYING) {
            restartTimerTask()
        } else {
            removeCallbacks(timerTask)
            showPosition()
        }
    }

    private fun showPosition() {
        val seconds = currentPositionWhenPlaying / 1000
        // Integer division: 125000 ms gives 125 s and 02:05; past an hour the minutes run on, so
        // 3725 s gives 62:05.
        tvCurrent.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
