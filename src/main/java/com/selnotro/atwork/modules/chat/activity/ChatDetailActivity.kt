package com.selnotro.atwork.modules.chat.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.modules.discussion.manager.DiscussionNoticeManager
import com.selnotro.atwork.support.BaseActivity
import com.selnotro.atwork.utils.ChatMessageHelper

/** The chat screen of a session; a discussion's shows its unread notice in a banner, which a tap reads and closes. */
class ChatDetailActivity : BaseActivity() {

    private lateinit var sessionId: String

    private lateinit var discussionNoticeView: View

    private lateinit var discussionNoticeContent: TextView

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ChatMessageHelper.ACTION_DISCUSSION_NOTICE_EMPTY == intent.action && sessionId == intent.getStringExtra(ChatMessageHelper.DATA_DISCUSSION_ID)) {
                discussionNoticeView.visibility = View.GONE
            }
            val message = intent.getSerializableExtra(ChatMessageHelper.DATA_MESSAGE)
            if (message is DiscussionNoticeMessage && sessionId == message.discussionId) {
                DiscussionNoticeManager.checkShowDiscussionNotice(sessionId, discussionNoticeView, discussionNoticeContent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_detail)
        sessionId = intent.getStringExtra(DATA_SESSION_ID) ?: ""
        discussionNoticeView = findViewById(R.id.rl_discussion_notice)
        discussionNoticeContent = findViewById(R.id.tv_discussion_notice_content)
        discussionNoticeView.setOnClickListener {
            DiscussionNoticeManager.checkUpdateLatestDiscussionNoticeRead(this, sessionId, discussionNoticeView)
            discussionNoticeView.visibility = View.GONE
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(ChatMessageHelper.ACTION_MESSAGE_RECEIVED).apply { addAction(ChatMessageHelper.ACTION_DISCUSSION_NOTICE_EMPTY) })
    }

    override fun onResume() {
        super.onResume()
        DiscussionNoticeManager.checkShowDiscussionNotice(sessionId, discussionNoticeView, discussionNoticeContent)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {
        const val DATA_SESSION_ID = "DATA_SESSION_ID"

        @JvmStatic
        fun getIntent(context: Context?, sessionId: String): Intent = Intent(context, ChatDetailActivity::class.java).putExtra(DATA_SESSION_ID, sessionId)
    }
}
