package com.selnotro.atwork.modules.discussion.manager

import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.todo.DiscussionTodo
import com.velbevan.db.service.repository.DiscussionTodoRepository

object DiscussionTodoManager {

    /** Deletes the discussion's todos from the local store, on the calling thread. */
    fun dbDeleteTodosSync(discussionId: String, todoIds: List<String>) {
        DiscussionTodoRepository.deleteTodos(discussionId, todoIds)
    }

    /** The entry that a todo shows as in the discussion's entry list. */
    fun createDiscussionFeatureByTodo(todo: DiscussionTodo): DiscussionFeature =
        DiscussionFeature(todo.todoId.id, todo.title, icon = "Todo", feature = "Todo", sort = todo.sort)
}
