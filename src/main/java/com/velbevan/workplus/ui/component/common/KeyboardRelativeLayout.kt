/*
 * Infers the keyboard state from height changes in onSizeChanged. The tallest height seen so far
 * is taken as the height without a keyboard; a shrink reports show plus the keyboard height, and a
 * growth reports hide. Both listeners are optional, and only one of each is kept.
 */
package com.velbevan.workplus.ui.component.common

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A root layout that tells when the soft keyboard shows (the layout shrinks) or hides (it grows),
 * and how tall the keyboard is.
 */
class KeyboardRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    interface OnKeyboardChangeListener {
        fun onKeyBoardStateChange(state: Int)
    }

    private var onKeyBoardHeightListener: OnKeyBoardHeightListener? = null
    private var onKeyboardChangeListener: OnKeyboardChangeListener? = null

    /** The tallest height seen: the height without a keyboard. */
    private var fullHeight = 0

    fun setOnKeyBoardHeightListener(listener: OnKeyBoardHeightListener) {
        onKeyBoardHeightListener = listener
    }

    fun setOnKeyboardChangeListener(listener: OnKeyboardChangeListener) {
        onKeyboardChangeListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This is updated before the checks below, so the first layout also records its height.
        fullHeight = maxOf(fullHeight, h)
        // The first layout (oldh 0) and changes of width alone report nothing.
        if (oldh == 0 || h == oldh) return
        if (h < oldh) {
            // Example: with fullHeight 2000 px and a shrink to 1200, the reported height is 800.
            onKeyBoardHeightListener?.keyBoardHeight(fullHeight - h)
            onKeyboardChangeListener?.onKeyBoardStateChange(KEYBOARD_STATE_SHOW)
        } else {
            onKeyboardChangeListener?.onKeyBoardStateChange(KEYBOARD_STATE_HIDE)
        }
    }

    companion object {
        const val KEYBOARD_STATE_SHOW = -3
        const val KEYBOARD_STATE_HIDE = -2
    }
}
