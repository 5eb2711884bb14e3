package com.selnotro.atwork.infrastructure.model.discussion.todo

/** A todo of a discussion, as the local store keeps it; one made from a notice keeps that notice's delivery time. */
class DiscussionTodo(val todoId: TodoId, val title: String, val sort: Int, val disabled: Boolean, val noticeDeliveryTime: Long = 0) {

    class TodoId(val discussionId: String, val id: String)
}
