/*
 * A single process-wide instance holds a thread-safe map of discussions by id, which
 * queryDiscussionFlow fills and reads and updateNotice changes.
 */
package com.selnotro.atwork.modules.discussion.manager

import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import java.util.concurrent.ConcurrentHashMap

/** The discussions the app has, by id. */
class DiscussionManager private constructor() {

    val discussionCache = ConcurrentHashMap<String, Discussion>()

    companion object {
        // Created once, when the companion is first loaded.
        private val instance = DiscussionManager()

        @JvmStatic
        fun getInstance(): DiscussionManager = instance
    }
}
