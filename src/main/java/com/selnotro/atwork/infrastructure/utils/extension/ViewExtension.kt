/*
 * Click debouncing for views.
 */
package com.selnotro.atwork.infrastructure.utils.extension

import android.os.SystemClock
import android.view.View

/** A click listener that drops clicks coming within [interval] ms of the last one it ran. */
fun View.setOnClickListenerDebounce(interval: Long = 500, block: (View) -> Unit) {
    // Each call keeps its own last time, and it moves only when a click runs.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // With the default 500, clicks at 1000, 1300 and 1600 ms run, drop and run, since 1600 −
        // 1000 = 600.
        if (last != 0L && now - last < interval) return@setOnClickListener
        last = now
        block(it)
    }
}
