@file:JvmName("DiscussionNoticeIM")

package com.selnotro.atwork.modules.discussion.manager

import android.content.Context

import com.velbevan.db.service.repository.DiscussionTodoRepository
import com.selnotro.atwork.infrastructure.newmessage.model.ReadStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.infrastructure.newmessage.post.notify.DiscussionNotifyMessage
import com.selnotro.atwork.modules.chat.data.ChatSessionDataWrap
import com.selnotro.atwork.modules.chat.util.SessionRefreshHelper
import com.selnotro.atwork.modules.discussion.isNewNotice
import com.selnotro.atwork.modules.discussion.event.TodoEventDispatcher
import com.selnotro.atwork.modules.discussion.manager.extension.updateNotice
import com.selnotro.atwork.utils.ChatMessageHelper

fun receiveDiscussionNoticeMessage(context: Context, rawDiscussionNotifyMessage: DiscussionNotifyMessage, discussionNoticeMessage: DiscussionNoticeMessage?, remove: Boolean) {
    if (remove) {
        // An empty query result becomes null, so nothing is deleted and no removal event is sent.
        DiscussionTodoRepository.queryNoticeTodosByChatId(rawDiscussionNotifyMessage.discussionId, rawDiscussionNotifyMessage.deliveryTime).let {
            it.ifEmpty {
                null
            }
        }?.run {
            val removedTodoIds = arrayListOf<String>().apply {
                this@run.forEach {
                    add(it.todoId.id)
                }
            }
            DiscussionTodoManager.dbDeleteTodosSync(rawDiscussionNotifyMessage.discussionId, removedTodoIds)
            TodoEventDispatcher.notifyTodoNoticeRemove(rawDiscussionNotifyMessage.discussionId, removedTodoIds)
        }
    } else {
        DiscussionTodoIM.todoTriggerRefreshRemoteSessionData[rawDiscussionNotifyMessage.discussionId] = -1
    }

    if (null == discussionNoticeMessage) {
        // With no notice message, a read notification ends the call here, so only unread ones
        // report an empty notice.
        if (rawDiscussionNotifyMessage.read != ReadStatus.Unread) {
            return
        }

        DiscussionNoticeManager.notifyDiscussionNoticeEmpty(context, rawDiscussionNotifyMessage.discussionId)
        return
    }


    // This runs for every non-null notice, while updateNotice below runs only when isNewNotice is
    // true.
    DiscussionNoticeManager.setLatestDiscussionNoticeAndSyncLocalRead(context, discussionNoticeMessage)



    if (discussionNoticeMessage.isNewNotice()) {
        DiscussionManager.getInstance().updateNotice(context, discussionNoticeMessage)
    }

    ChatMessageHelper.notifyMessageReceived(discussionNoticeMessage)
    ChatSessionDataWrap.getInstance().asyncReceiveMessage(discussionNoticeMessage, remove)

    // The session list is refreshed only on the removal path.
    if(remove){
        SessionRefreshHelper.notifyRefreshSession()
    }
}
