/*
 * A process-wide map that is safe across threads; the code that reads and writes it lives outside
 * this object.
 */
package com.selnotro.atwork.modules.discussion.manager

import java.util.concurrent.ConcurrentHashMap

object DiscussionTodoIM {

    /** By discussion id: when the discussion's todos are to be fetched again from the server (-1: at once). */
    val todoTriggerRefreshRemoteSessionData = ConcurrentHashMap<String, Long>()
}
