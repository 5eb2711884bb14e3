package com.selnotro.atwork.infrastructure.model.discussion.todo

/** A todo of a discussion, as the local store keeps it. */
class DiscussionTodo(val todoId: TodoId, val title: String, val sort: Int, val disabled: Boolean) {

    class TodoId(val discussionId: String, val id: String)
}
