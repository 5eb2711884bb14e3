package com.selnotro.atwork.modules.discussion.manager.extension

import android.content.Context
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.modules.discussion.manager.DiscussionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Emits the discussion, or nothing when the app doesn't have it. */
fun DiscussionManager.queryDiscussionFlow(context: Context, discussionId: String): Flow<Discussion> = flow {
    discussionCache[discussionId]?.let { emit(it) }
}

/** Makes the notice the discussion's own. */
fun DiscussionManager.updateNotice(context: Context, notice: DiscussionNoticeMessage) {
    discussionCache[notice.discussionId]?.apply {
        mNotice = notice.text
        mNoticeTime = notice.deliveryTime
    }
}
