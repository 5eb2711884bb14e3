/*
 * Decides whether to show a discussion's notice banner and tracks which notice the user has read.
 * The latest notice message for each discussion is cached in an in-memory map and persisted as
 * JSON through PersonalShareInfo, and reads go to the map first, then storage.
 * checkShowDiscussionNotice uses the stored notice if there is one; otherwise it queries the
 * discussion and compares join, notice and last-read times. A shown banner keeps the notice's
 * deliveryId in its view tag, which checkUpdateLatestDiscussionNoticeRead later reads back to
 * force the notice to be marked read.
 */
package com.selnotro.atwork.modules.discussion.manager

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.selnotro.atwork.infrastructure.model.Session
import com.selnotro.atwork.infrastructure.model.user.User
import com.selnotro.atwork.infrastructure.newmessage.model.ReadStatus
import com.selnotro.atwork.infrastructure.newmessage.post.chat.discussion.DiscussionNoticeMessage
import com.selnotro.atwork.infrastructure.newmessage.post.notify.DiscussionNotifyMessage
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.Logger
import com.selnotro.atwork.infrastructure.utils.MessageCovertUtil
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.modules.chat.dao.ChatDaoService
import com.selnotro.atwork.modules.chat.data.ChatSessionDataWrap
import com.selnotro.atwork.modules.chat.util.SessionRefreshHelper
import com.selnotro.atwork.modules.discussion.manager.extension.queryDiscussionFlow
import com.selnotro.atwork.modules.discussion.shouldNotice
import com.selnotro.atwork.support.BaseActivity
import com.selnotro.atwork.utils.ChatMessageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

object DiscussionNoticeManager: IDiscussionNoticeManager {

    /**
     * Per-discussion cache of the latest notice. It is filled lazily from storage by
     * getLatestDiscussionNotice, overwritten by setLatestDiscussionNotice and emptied by
     * clearLatestDiscussionNotice.
     */
    private val latestDiscussionNotice = hashMapOf<String, DiscussionNoticeMessage>()

    /**
     * Passes a null status so that the read state stored on the cached notice message decides.
     */
    fun checkShowDiscussionNotice(discussionId: String, discussionNoticeView: View, discussionNoticeContent: TextView) {
        checkShowDiscussionNotice(discussionId, null, discussionNoticeView, discussionNoticeContent)
    }

    /**
     * A non-null status overrides the message's own read state; it only applies when a stored
     * notice message exists.
     */
    fun checkShowDiscussionNotice(discussionId: String, status: ReadStatus? = null, discussionNoticeView: View, discussionNoticeContent: TextView) {
        val context = discussionNoticeView.context
        val noticeMessage = getLatestDiscussionNotice(context, discussionId)

        if (null == noticeMessage) {
            // No stored notice message, so the decision is made from the discussion record's
            // notice text and times. This runs asynchronously in the context's coroutine scope.
            DiscussionManager.getInstance().queryDiscussionFlow(context, discussionId)
                .flowOn(Dispatchers.IO)
                .onEach { discussion ->
                    val memberJoinTime = discussion.mMemberList.find { User.isYou(context, it.userId)}?.joinTime?.toLongOrNull()

                    if(memberJoinTime == null) {
                        Logger.d("[discussionTodo]", "joinTime -> null")
                        return@onEach
                    }

                    val noticeTime = discussion.mNoticeTime
                    Logger.d("[discussionTodo]", "joinTime -> $memberJoinTime noticeTime -> $noticeTime  PersonalShareInfo.getInstance().getLatestReadDiscussionNoticeTime(context, discussionId) -> ${PersonalShareInfo.getInstance().getLatestReadDiscussionNoticeTime(context, discussionId)}")
                    // The notice is shown only when the user joined after the notice time and the
                    // last read time is earlier than it. For example, join 1000 and notice 2000
                    // skips it. Join 3000, notice 2000 and read 1500 shows it, but read 2500 skips
                    // it.
                    if(memberJoinTime <= discussion.mNoticeTime || PersonalShareInfo.getInstance().getLatestReadDiscussionNoticeTime(context, discussionId) >= discussion.mNoticeTime) {
                        return@onEach
                    }

                    // A null deliveryId leaves the view tag null, so
                    // checkUpdateLatestDiscussionNoticeRead ignores banners shown from this path.
                    showDiscussionNotice(discussionNoticeView, discussionNoticeContent, discussion.mNotice, null)
                    // Without a noticeMessageId, only the read time is recorded. It is still
                    // subject to the visibility check unless the default force value skips it.
                    updateLatestDiscussionNoticeRead(context, discussionId, readTime = TimeUtil.getCurrentTimeInMillis())
                }
                .catch { e ->
                    Logger.e("[discussionTodo]", "[discussionTodo] error -> ${Log.getStackTraceString(e)}")
                }.launchIn(context.getCoroutineScope())

            // Returns at once; the flow above completes later.
            return
        }

        context.getCoroutineScope().launch {
            // An explicit status wins over the read state stored on the message.
            val safeStatus = status ?: noticeMessage.read
            if (shouldNotice(noticeMessage, safeStatus)) {
                showDiscussionNotice(discussionNoticeView, discussionNoticeContent, noticeMessage.text, noticeMessage.deliveryId)
                updateLatestDiscussionNoticeRead(context, discussionId, noticeMessageId = noticeMessage.deliveryId, readTime = TimeUtil.getCurrentTimeInMillis())
            }
        }
    }

    /**
     * Returns the cached message, or parses the stored JSON and caches it. Returns null when
     * nothing is stored or the JSON does not yield a DiscussionNoticeMessage.
     */
    fun getLatestDiscussionNotice(context: Context, discussionId: String): DiscussionNoticeMessage? {

        val noticeMessage = latestDiscussionNotice.get(discussionId)
        if (noticeMessage != null) {
            return noticeMessage
        }

        //PersonalShareInfo永久存储最新的群公告,未读标识读取到后，内存存一份，后续不再读取PersonalShareInfo
        val latestDiscussionNoticeNotifyMessage = PersonalShareInfo.getInstance().getLatestDiscussionNoticeNotifyMessage(context, discussionId)
        latestDiscussionNoticeNotifyMessage?.let {
            // JSON that fails to parse or is not a DiscussionNoticeMessage yields null and caches
            // nothing, so the next call reads storage again.
            MessageCovertUtil.covertJsonToMessage(it)?.let { it as? DiscussionNoticeMessage }?.let { noticeMessage ->
                latestDiscussionNotice.put(discussionId, noticeMessage)

                return noticeMessage
            }
        }

        return null
    }


    /**
     * Unless force is true, nothing is recorded when the context is not a BaseActivity reporting
     * itself visible. Other contexts count as not visible. The read time is stored first. The
     * message is then marked LocalRead and persisted only if noticeMessageId matches the current
     * notice's deliveryId.
     */
    override fun updateLatestDiscussionNoticeRead(context: Context, discussionId: String, force: Boolean, noticeMessageId: String?, readTime: Long) {

        if(!force) {

            val isVisible = (context as? BaseActivity)?.isVisible() ?: false
            Logger.d("[discussionTodo]", "[discussionTodo]  updateLatestDiscussionNoticeRead isVisible -> $isVisible ")
            if(!isVisible) {
                return
            }
        }

        PersonalShareInfo.getInstance().updateLatestReadDiscussionNoticeTime(context, discussionId, readTime)

        if(noticeMessageId == null) {
            return
        }

        val noticeMessage = getLatestDiscussionNotice(context, discussionId)

        // A mismatch means the current notice is not the one that was displayed, so it is left
        // unread.
        noticeMessage?.let {
            if (it.deliveryId == noticeMessageId) {
                it
            } else {
                null
            }
        }?.apply {
            read = ReadStatus.LocalRead

            LogUtil.d("[discussionTodo]", "[discussionTodo]  updateLatestDiscussionNoticeRead noticeMessageId -> $noticeMessageId read: ${read}")
            setLatestDiscussionNotice(context, this)
        }
    }


    fun showDiscussionNotice(view: View, discussionNoticeContent: TextView, noticeContent: String, deliverId: String?) {
        LogUtil.d("[discussionTodo]", "[discussionTodo]  showDiscussionNotice noticeContent -> $noticeContent ")
        // Newlines are removed so the banner reads "title:content" as one run of text; for example
        // "a\nb" becomes "ab".
        discussionNoticeContent.text = view.context.getString(R.string.title_group_notice) + ":" + noticeContent.replace("\n", "")
        // The tag carries the displayed notice's id for checkUpdateLatestDiscussionNoticeRead.
        view.tag = deliverId
        view.visibility = View.VISIBLE
    }

    /**
     * Clears the cached and stored notice. If the session's last message is shown as a notice, it
     * is switched to plain text, saved and the session list refreshed. Chat message listeners are
     * then notified.
     */
    fun notifyDiscussionNoticeEmpty(context: Context, discussionId: String) {
        clearLatestDiscussionNotice(context, discussionId)
        ChatSessionDataWrap.getInstance().getSessionSafely(discussionId, null)?.apply {
            if (Session.ShowType.Notice == lastMessageShowType) {
                lastMessageShowType = Session.ShowType.Text
                ChatDaoService.getInstance().sessionRefresh(this)
                SessionRefreshHelper.notifyRefreshSession()
            }
        }
        ChatMessageHelper.notifyDiscussionNoticeEmpty(discussionId)
    }

    fun clearLatestDiscussionNotice(context: Context, discussionId: String) {
        latestDiscussionNotice.remove(discussionId)
        PersonalShareInfo.getInstance().setLatestDiscussionNoticeNotifyMessage(context, discussionId, null)
    }

    /**
     * Acts only on a visible banner whose tag holds a deliveryId. It forces the read update, so
     * the activity visibility check is bypassed.
     */
    fun checkUpdateLatestDiscussionNoticeRead(context: Context, discussionId: String, discussionNoticeView: View) {
        if (View.VISIBLE == discussionNoticeView.visibility && discussionNoticeView.tag is String) {
            val noticeDeliverId: String = discussionNoticeView.tag as String
            updateLatestDiscussionNoticeRead(context, discussionId, true, noticeDeliverId, TimeUtil.getCurrentTimeInMillis())
        }
    }

    /**
     * If the stored read time is at or after the new notice's delivery time, the notice is marked
     * LocalRead before saving. For example, read 5000 and delivery 4000 gives LocalRead, while
     * delivery 6000 keeps the incoming read state.
     */
    fun setLatestDiscussionNoticeAndSyncLocalRead(context: Context, newDiscussionNoticeMessage: DiscussionNoticeMessage) {
        val readTime = PersonalShareInfo.getInstance().getLatestReadDiscussionNoticeTime(context, newDiscussionNoticeMessage.discussionId)
        val deliveryTime = newDiscussionNoticeMessage.deliveryTime
        if (readTime >= deliveryTime) {
            newDiscussionNoticeMessage.read = ReadStatus.LocalRead
        }

        LogUtil.d("[discussionTodo]", "[discussionTodo]  setLatestDiscussionNotice newDiscussionNoticeMessage noticeMessageId-> ${newDiscussionNoticeMessage.deliveryId} read: ${newDiscussionNoticeMessage.read}")


        setLatestDiscussionNotice(context, newDiscussionNoticeMessage)
    }

    /**
     * Updates the map and the persisted JSON together, so getLatestDiscussionNotice returns the
     * same message whether it hits the map or reparses storage.
     */
    fun setLatestDiscussionNotice(context: Context, discussionNoticeMessage: DiscussionNoticeMessage) {
        latestDiscussionNotice[discussionNoticeMessage.discussionId] = discussionNoticeMessage
        PersonalShareInfo.getInstance().setLatestDiscussionNoticeNotifyMessage(context, discussionNoticeMessage.discussionId, MessageCovertUtil.coverMessageToJsonWithLocalData(discussionNoticeMessage))
    }

}
