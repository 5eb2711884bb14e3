/*
 * Sends in-app broadcasts through LocalBroadcastManager on the application context, so only
 * receivers registered with it in this process hear them. A receiver matches on an ACTION_
 * constant and reads the payload from the DATA_ key paired with it.
 */
package com.selnotro.atwork.utils

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.w6s.ctxApp

/** Tells the open chat screens of received messages and cleared notices. */
object ChatMessageHelper {

    const val ACTION_MESSAGE_RECEIVED = "ACTION_MESSAGE_RECEIVED"

    const val ACTION_DISCUSSION_NOTICE_EMPTY = "ACTION_DISCUSSION_NOTICE_EMPTY"

    const val DATA_MESSAGE = "DATA_MESSAGE"

    const val DATA_DISCUSSION_ID = "DATA_DISCUSSION_ID"

    @JvmStatic
    fun notifyMessageReceived(message: ChatPostMessage) {
        // The message travels as an intent extra, so a receiver gets it back with the key
        // DATA_MESSAGE.
        LocalBroadcastManager.getInstance(ctxApp).sendBroadcast(Intent(ACTION_MESSAGE_RECEIVED).putExtra(DATA_MESSAGE, message))
    }

    @JvmStatic
    fun notifyDiscussionNoticeEmpty(discussionId: String) {
        LocalBroadcastManager.getInstance(ctxApp).sendBroadcast(Intent(ACTION_DISCUSSION_NOTICE_EMPTY).putExtra(DATA_DISCUSSION_ID, discussionId))
    }
}
