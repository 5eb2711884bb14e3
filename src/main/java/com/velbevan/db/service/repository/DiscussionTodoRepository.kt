package com.velbevan.db.service.repository

import com.selnotro.atwork.infrastructure.model.discussion.todo.DiscussionTodo
import com.velbevan.db.w6sDbRead
import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/** The discussions' todos in the local store. */
object DiscussionTodoRepository {

    /** The todos that the notice delivered at [deliveryTime] made in the discussion. */
    fun queryNoticeTodosByChatId(discussionId: String, deliveryTime: Long): List<DiscussionTodo> = ctxApp.w6sDbRead { db ->
        db.rawQuery("SELECT todo_id, title, sort, disabled FROM discussion_todo WHERE discussion_id = ? AND notice_delivery_time = ?", arrayOf(discussionId, deliveryTime.toString())).use { c ->
            generateSequence { if (c.moveToNext()) DiscussionTodo(DiscussionTodo.TodoId(discussionId, c.getString(0)), c.getString(1).orEmpty(), c.getInt(2), c.getInt(3) == 1, deliveryTime) else null }.toList()
        }
    }

    /**
     * Each id is deleted separately, all inside one transaction; ids that are not stored delete
     * nothing, and an empty list changes nothing.
     */
    fun deleteTodos(discussionId: String, todoIds: List<String>) = ctxApp.w6sDbWrite { db ->
        todoIds.forEach { db.delete("discussion_todo", "discussion_id = ? AND todo_id = ?", arrayOf(discussionId, it)) }
    }

    /** The discussion's todos, in their order. */
    fun queryLocalDisplayTodos(discussionId: String): List<DiscussionTodo> = ctxApp.w6sDbRead { db ->
        db.rawQuery("SELECT todo_id, title, sort, disabled FROM discussion_todo WHERE discussion_id = ? ORDER BY sort", arrayOf(discussionId)).use {
            generateSequence {
                // A null title becomes an empty string; rows come in ascending sort order.
                if (it.moveToNext()) DiscussionTodo(DiscussionTodo.TodoId(discussionId, it.getString(0)), it.getString(1).orEmpty(), it.getInt(2), it.getInt(3) != 0) else null
            }.toList()
        }
    }
}
