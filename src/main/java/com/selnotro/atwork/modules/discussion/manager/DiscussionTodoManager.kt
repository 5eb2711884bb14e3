package com.selnotro.atwork.modules.discussion.manager

import com.velbevan.db.service.repository.DiscussionTodoRepository

object DiscussionTodoManager {

    /** Deletes the discussion's todos from the local store, on the calling thread. */
    fun dbDeleteTodosSync(discussionId: String, todoIds: List<String>) {
        DiscussionTodoRepository.deleteTodos(discussionId, todoIds)
    }
}
