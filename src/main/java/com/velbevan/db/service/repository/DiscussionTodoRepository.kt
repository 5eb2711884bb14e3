package com.velbevan.db.service.repository

import com.selnotro.atwork.infrastructure.model.discussion.todo.DiscussionTodo
import com.velbevan.db.w6sDbRead
import com.w6s.ctxApp

/** The discussions' todos in the local store. */
object DiscussionTodoRepository {

    /** The discussion's todos, in their order. */
    fun queryLocalDisplayTodos(discussionId: String): List<DiscussionTodo> = ctxApp.w6sDbRead { db ->
        db.rawQuery("SELECT todo_id, title, sort, disabled FROM discussion_todo WHERE discussion_id = ? ORDER BY sort", arrayOf(discussionId)).use {
            generateSequence {
                if (it.moveToNext()) DiscussionTodo(DiscussionTodo.TodoId(discussionId, it.getString(0)), it.getString(1), it.getInt(2), it.getInt(3) != 0) else null
            }.toList()
        }
    }
}
