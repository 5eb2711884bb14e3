/*
 * Describes one start-up task. Its work runs in action, and it also has a name, a priority, flags
 * for the start-up phases it holds up, and a flag for privacy-policy checking.
 */
package com.velbevan.workplus.init

import android.content.Context

/**
 * A start-up task. The Application runs the tasks by descending priority, in the phase that each
 * one blocks.
 */
interface IInitTask {
    fun action(context: Context)

    val blockApplicationAttachBaseContext: Boolean

    val name: String

    val priority: Int

    val needCheckPrivacyPolicy: Boolean

    val blockApplicationInit: Boolean

    val blockSplashInit: Boolean
}
