package com.selnotro.atwork.modules.discussion.manager

import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.model.discussion.todo.DiscussionTodo

object DiscussionTodoManager {

    /** The entry that a todo shows as in the discussion's entry list. */
    fun createDiscussionFeatureByTodo(todo: DiscussionTodo): DiscussionFeature =
        DiscussionFeature(todo.todoId.id, todo.title, icon = "Todo", feature = "Todo", sort = todo.sort)
}
