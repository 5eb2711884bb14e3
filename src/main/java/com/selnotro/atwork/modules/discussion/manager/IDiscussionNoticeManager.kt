/*
 * Contract for recording notice reads. readTime comes after defaulted parameters, so Kotlin
 * callers that skip those must pass it by name.
 */
package com.selnotro.atwork.modules.discussion.manager

import android.content.Context

interface IDiscussionNoticeManager {

    /** Records that the discussion's notice was read at [readTime]; unless forced, only from a visible screen. */
    fun updateLatestDiscussionNoticeRead(context: Context, discussionId: String, force: Boolean = false, noticeMessageId: String? = null, readTime: Long)
}
