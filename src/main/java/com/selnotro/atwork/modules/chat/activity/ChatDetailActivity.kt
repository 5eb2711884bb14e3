/*
 * Loads every message of the session named by DATA_SESSION_ID once, in onCreate, into messages.
 * MessageAdapter shows that list, and the receivers find rows in it by position. Two local
 * broadcast receivers keep the screen current: one redraws red-packet rows whose ids a refresh
 * broadcast names, and the other hides or rechecks the discussion notice banner. A long press on
 * my red packet enters select mode, which back leaves before it leaves the screen, and a tap loads
 * the packet's detail and routes there.
 */
package com.selnotro.atwork.modules.chat.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.user.User
import com.selnotro.atwork.infrastructure.model.wallet_1.RedEnvelopeType
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.modules.chat.component.ChatDetailItemDataRefresh
import com.selnotro.atwork.modules.chat.component.chat.RightBasicUserChatItemView
import com.selnotro.atwork.modules.chat.component.chat.redPacket.RedEnvelopeCollectChatItemView
import com.selnotro.atwork.modules.chat.component.chat.redPacket.RedEnvelopeRefundChatItemView
import com.selnotro.atwork.modules.chat.component.chat.redPacket.RightRedEnvelopeChatItemView
import com.selnotro.atwork.modules.chat.util.ChatDetailExposeBroadcastSender
import com.selnotro.atwork.modules.discussion.manager.DiscussionNoticeManager
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.wallet_1.manager.RedPacketNotifyManager
import com.selnotro.atwork.modules.wallet_1.util.RedEnvelopeHelper
import com.selnotro.atwork.support.BaseActivity
import com.selnotro.atwork.utils.ChatMessageHelper
import com.velbevan.db.service.repository.MessageRepository
import com.velbevan.ktx.coroutine.coroutineScope

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * A chat session's messages from the local message store: my red packets as bubbles, the red packets'
 * collected and refund notices as notice rows, every other message as a plain text row. A discussion's
 * shows its unread notice in a banner, which a tap reads and closes.
 */
class ChatDetailActivity : BaseActivity() {

    companion object {
        const val DATA_SESSION_ID = "DATA_SESSION_ID"

        /** Back returns to the screen that opened the chat, instead of the main screen. */
        const val RETURN_BACK = "return_back"

        /**
         * View types of MessageAdapter: getItemViewType maps each message to one, and
         * onCreateViewHolder builds the matching row.
         */
        private const val TYPE_TEXT = 0
        private const val TYPE_RIGHT_RED_ENVELOPE = 1
        private const val TYPE_RED_ENVELOPE_COLLECT = 2
        private const val TYPE_RED_ENVELOPE_REFUND = 3

        @JvmStatic
        fun getIntent(context: Context?, sessionId: String): Intent =
            Intent(context, ChatDetailActivity::class.java).putExtra(DATA_SESSION_ID, sessionId)
    }

    /**
     * Filled once in onCreate and not refreshed here; its indices are the adapter positions.
     */
    private val messages = ArrayList<ChatPostMessage>()

    /**
     * True while messages are being selected. Binds pass it to the right-side bubbles, and back
     * clears it.
     */
    private var selectMode = false

    private val adapter = MessageAdapter()

    private lateinit var sessionId: String

    /**
     * Assigned in onCreate before noticeReceiver is registered, because onReceive uses these
     * views.
     */
    private lateinit var discussionNoticeView: View

    private lateinit var discussionNoticeContent: TextView

    private val noticeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both checks run for every broadcast. An empty-notice broadcast for this session
            // hides the banner, and a received discussion notice for this session rechecks what to
            // show. Broadcasts for other sessions change nothing.
            if (ChatMessageHelper.ACTION_DISCUSSION_NOTICE_EMPTY == intent.action && sessionId == intent.getStringExtra(ChatMessageHelper.DATA_DISCUSSION_ID)) {
                discussionNoticeView.visibility = View.GONE
            }
            val message = intent.getSerializableExtra(ChatMessageHelper.DATA_MESSAGE)
            if (message is DiscussionNoticeMessage && sessionId == message.discussionId) {
                DiscussionNoticeManager.checkShowDiscussionNotice(sessionId, discussionNoticeView, discussionNoticeContent)
            }
        }
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Example: ids [p2] with messages [text, packet p1, packet p2] redraws only position
            // 2. A broadcast without ids redraws nothing.
            val ids = intent.getStringArrayListExtra(ChatDetailExposeBroadcastSender.DATA_RED_PACKET_IDS).orEmpty()
            messages.forEachIndexed { position, message ->
                if (message is RedEnvelopeChatMessage1 && message.redPacketId in ids) adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_detail)
        // Has to be set before either receiver is registered, because both read it.
        sessionId = intent.getStringExtra(DATA_SESSION_ID).orEmpty()
        messages.addAll(MessageRepository.getInstance().queryMessages(sessionId))
        discussionNoticeView = findViewById(R.id.rl_discussion_notice)
        discussionNoticeContent = findViewById(R.id.tv_discussion_notice_content)
        discussionNoticeView.setOnClickListener {
            // A tap marks the latest notice read through DiscussionNoticeManager and hides the
            // banner at once.
            DiscussionNoticeManager.checkUpdateLatestDiscussionNoticeRead(this, sessionId, discussionNoticeView)
            discussionNoticeView.visibility = View.GONE
        }
        // Listens for received messages and for empty-notice broadcasts; registered only after the
        // banner views exist.
        LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver,
            IntentFilter(ChatMessageHelper.ACTION_MESSAGE_RECEIVED).apply { addAction(ChatMessageHelper.ACTION_DISCUSSION_NOTICE_EMPTY) })
        findViewById<RecyclerView>(R.id.rv_chat_messages).apply {
            layoutManager = LinearLayoutManager(this@ChatDetailActivity)
            adapter = this@ChatDetailActivity.adapter
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
            IntentFilter(ChatDetailExposeBroadcastSender.ACTION_REFRESH_RED_PACKET_LIST_VIEW_UI))
    }

    override fun onResume() {
        super.onResume()
        RedPacketNotifyManager.redPacketNotify(this)
        // Runs on every resume, so the banner reflects notices that changed while the screen was
        // away.
        DiscussionNoticeManager.checkShowDiscussionNotice(sessionId, discussionNoticeView, discussionNoticeContent)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In select mode, back only leaves that mode: every message is unselected, all rows redraw
        // and the screen stays.
        if (selectMode) {
            selectMode = false
            messages.forEach { it.select = false }
            adapter.notifyDataSetChanged()
            return
        }
        // Unless RETURN_BACK is true (it defaults to false), the main screen is opened before this
        // one finishes, so back lands there instead of the opener.
        if (!intent.getBooleanExtra(RETURN_BACK, false)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    private fun openRedPacket(message: RedEnvelopeChatMessage1) {
        // A packet without an id opens nothing.
        val redPacketId = message.redPacketId ?: return
        // Results without a red packet are dropped, so only a found packet routes to its detail.
        // The flow runs in the activity's coroutineScope.
        RedEnvelopeHelper.redPacketsDetail(this, redPacketId).mapNotNull { it.redPacket }.onEach {
            RedEnvelopeHelper.route2RedPacketsDetail(this, it)
        }.launchIn(coroutineScope)
    }

    /** A long press starts the select mode with the pressed message selected. */
    private fun startSelect(message: RedEnvelopeChatMessage1) {
        selectMode = true
        message.select = true
        // Every row redraws, because every right-side bubble has to get the new mode.
        adapter.notifyDataSetChanged()
    }

    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = messages.size

        override fun getItemViewType(position: Int): Int {
            // Order matters. Anything that is not a red packet is text. Collected notices and full
            // or partial refunds get notice rows whoever owns them, and only then does ownership
            // pick the right-side bubble; other people's red packets fall back to text. Example:
            // someone else's collected notice still gets the collect row.
            val message = messages[position] as? RedEnvelopeChatMessage1 ?: return TYPE_TEXT
            return when {
                RedEnvelopeType.red_packet_collected == message.redEnvelopeType -> TYPE_RED_ENVELOPE_COLLECT
                RedEnvelopeType.red_packet_refund == message.redEnvelopeType ||
                    RedEnvelopeType.red_packet_partial_refund == message.redEnvelopeType -> TYPE_RED_ENVELOPE_REFUND
                User.isYou(this@ChatDetailActivity, message.ownerId) -> TYPE_RIGHT_RED_ENVELOPE
                else -> TYPE_TEXT
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            // Text rows are TextViews padded 24 by 12 pixels, the unit setPadding takes.
            val view: View = when (viewType) {
                // The listeners are set once per view, when it is created, and receive the bound
                // message.
                TYPE_RIGHT_RED_ENVELOPE -> RightRedEnvelopeChatItemView(context).apply {
                    setChatItemClickListener { openRedPacket(it) }
                    setChatItemLongClickListener { message, _ -> startSelect(message) }
                }
                TYPE_RED_ENVELOPE_COLLECT -> RedEnvelopeCollectChatItemView(context)
                TYPE_RED_ENVELOPE_REFUND -> RedEnvelopeRefundChatItemView(context)
                else -> TextView(context).apply { setPadding(24, 12, 24, 12) }
            }
            // Views made here have no parent yet, so they are given full width and content height
            // explicitly.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // A when takes its first matching branch. The right-side bubble gets the current
            // select mode before its refresh, other ChatDetailItemDataRefresh rows just refresh,
            // and a text row shows a text message's text or a red packet's greetings, or nothing.
            when (val view = holder.itemView) {
                is RightBasicUserChatItemView -> {
                    view.setSelectMode(selectMode)
                    view.refreshItemView(message)
                }
                is ChatDetailItemDataRefresh -> view.refreshItemView(message)
                is TextView -> view.text = (message as? TextChatMessage)?.text ?: (message as? RedEnvelopeChatMessage1)?.greetings
            }
        }
    }
}
