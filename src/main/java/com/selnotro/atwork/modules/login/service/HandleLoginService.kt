/*
 * Routes the user to the login handling by opening an intent and closing the calling screen.
 */
package com.selnotro.atwork.modules.login.service

import android.app.Activity
import android.content.Intent
import com.selnotro.atwork.modules.main.activity.MainActivity

/** Takes the user on to the login: the app has no login screen, so its start is the main screen. */
object HandleLoginService {

    /**
     * Opens [loginIntent], by default the main screen, over the screens before it, and closes
     * [activity]; with [clearTask] no screen stays below.
     */
    @JvmStatic
    fun toLoginHandle(activity: Activity?, loginIntent: Intent?, clearTask: Boolean) {
        activity ?: return
        // CLEAR_TOP closes any screens above the target if the target already runs in this task;
        // addFlags changes the passed loginIntent itself.
        val intent = (loginIntent ?: Intent(activity, MainActivity::class.java)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (clearTask) {
            // CLEAR_TASK only takes effect together with NEW_TASK, so both are set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
