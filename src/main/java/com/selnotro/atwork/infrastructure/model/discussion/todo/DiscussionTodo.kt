package com.selnotro.atwork.infrastructure.model.discussion.todo

/** A todo of a discussion; one made from a notice keeps that notice's delivery time. */
class DiscussionTodo(val todoId: DiscussionTodoId, val discussionId: String, val noticeDeliveryTime: Long, val disabled: Boolean)

/** The key of a todo. */
class DiscussionTodoId(val id: String)
