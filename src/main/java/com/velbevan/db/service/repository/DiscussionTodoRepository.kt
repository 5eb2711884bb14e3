package com.velbevan.db.service.repository

import com.selnotro.atwork.infrastructure.model.discussion.todo.DiscussionTodo
import com.selnotro.atwork.infrastructure.model.discussion.todo.DiscussionTodoId
import com.velbevan.db.w6sDbRead
import com.velbevan.db.w6sDbWrite
import com.w6s.ctxApp

/** The discussions' todos in the local store. */
object DiscussionTodoRepository {

    /** The todos that the notice delivered at [deliveryTime] made in the discussion. */
    fun queryNoticeTodosByChatId(discussionId: String, deliveryTime: Long): List<DiscussionTodo> = ctxApp.w6sDbRead { db ->
        db.rawQuery("SELECT todo_id, disabled FROM discussion_todo WHERE discussion_id = ? AND notice_delivery_time = ?", arrayOf(discussionId, deliveryTime.toString())).use { c ->
            generateSequence { if (c.moveToNext()) DiscussionTodo(DiscussionTodoId(c.getString(0)), discussionId, deliveryTime, c.getInt(1) == 1) else null }.toList()
        }
    }

    fun deleteTodos(discussionId: String, todoIds: List<String>) = ctxApp.w6sDbWrite { db ->
        todoIds.forEach { db.delete("discussion_todo", "discussion_id = ? AND todo_id = ?", arrayOf(discussionId, it)) }
    }
}
