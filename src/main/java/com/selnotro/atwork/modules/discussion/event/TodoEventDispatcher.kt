/*
 * A process-wide list of listeners. notifyTodoNoticeRemove calls each one in order on the caller's
 * thread.
 */
package com.selnotro.atwork.modules.discussion.event

import java.util.concurrent.CopyOnWriteArrayList

/** Tells the screens that show todos what changed in them. */
object TodoEventDispatcher {

    /** Called with a discussion id and the ids of its todos that a removed notice took away. */
    val todoNoticeRemoveListeners = CopyOnWriteArrayList<(String, List<String>) -> Unit>()

    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners during dispatch. A
     * listener that throws stops the ones after it.
     */
    fun notifyTodoNoticeRemove(discussionId: String, todoIds: List<String>) {
        todoNoticeRemoveListeners.forEach { it(discussionId, todoIds) }
    }
}
