/*
 * A SwitchCompat whose performClick is intercepted: once a listener is set, a click stops toggling
 * the checked state, and the listener decides what happens.
 */
package com.velbevan.workplus.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** A switch whose click can go to a listener instead of flipping it. */
class W6sSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {

    private var onClickNotPerformToggle: (() -> Unit)? = null

    /** From now on a click only calls the listener, which flips the switch itself if it wants. */
    fun setOnClickNotPerformToggle(listener: () -> Unit) {
        onClickNotPerformToggle = listener
    }

    override fun performClick(): Boolean {
        // With no listener the normal click runs and toggles the switch; returning true marks the
        // click as handled either way.
        val listener = onClickNotPerformToggle ?: return super.performClick()
        listener()
        return true
    }
}
