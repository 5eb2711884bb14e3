/*
 * overridePendingTransition follows startActivity so that it applies to that transition. A
 * non-Activity context starts the screen with no custom animation.
 */
package com.selnotro.atwork.utils.animation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bluewhale.windtalk.R

/** Starts the screen so that it pushes in from the right, when started from an activity. */
fun Context.startActivityByPushAnimation(intent: Intent) {
    startActivity(intent)
    (this as? Activity)?.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
}
