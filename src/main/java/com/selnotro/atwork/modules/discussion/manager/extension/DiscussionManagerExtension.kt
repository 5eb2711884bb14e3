/*
 * Both functions work on DiscussionManager's discussionCache. queryDiscussionFlow reads it and
 * fills it from the server when the id is missing, and updateNotice writes a notice into a
 * discussion that is already there.
 */
package com.selnotro.atwork.modules.discussion.manager.extension

import android.content.Context
import com.selnotro.atwork.api.sdk.discussion.queryDiscussionSync
import com.selnotro.atwork.api.sdk.util.resultAs
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.modules.discussion.manager.DiscussionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Emits the discussion; one the app doesn't have is fetched from the server and kept. Nothing when the server has none. */
fun DiscussionManager.queryDiscussionFlow(context: Context, discussionId: String): Flow<Discussion> = flow {
    // The server is asked only on a miss. A discussion kept earlier is emitted as it is, with no
    // check of its age.
    val discussion = discussionCache[discussionId]
        ?: queryDiscussionSync(context, discussionId).resultAs<Discussion>()?.also { discussionCache[discussionId] = it }
    // When the server yields nothing, the flow completes empty, so a collector calling first()
    // gets NoSuchElementException.
    discussion?.let { emit(it) }
}

/** Makes the notice the discussion's own. */
fun DiscussionManager.updateNotice(context: Context, notice: DiscussionNoticeMessage) {
    // Nothing happens for a discussion that is not in the cache, and the notice is not stored
    // anywhere else for later.
    discussionCache[notice.discussionId]?.apply {
        // The cached object is changed in place, so every holder of that same Discussion sees the
        // new text and time.
        mNotice = notice.text
        mNoticeTime = notice.deliveryTime
    }
}
