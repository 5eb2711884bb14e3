/*
 * A chat row that shows a notice that a red envelope was grabbed, and opens that packet's detail
 * when tapped. refreshItemView must run before any click or getMsgId call, because both read the
 * lateinit message that only it sets. The notice text is built in three parts, each with its own
 * colour: a name-based prefix from getContent, the red envelope word, and an optional suffix from
 * getContentSuffix. getContent looks up readable names synchronously, so the text is complete as
 * soon as the item refreshes.
 */
package com.selnotro.atwork.modules.chat.component.chat.redPacket

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bluewhale.windtalk.R
import com.velbevan.ktx.coroutine.getCoroutineScope
import com.velbevan.ktx.viewbinding.nonreflection.inflate
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource
import com.selnotro.atwork.databinding.ChatRedEnvelopeGrabbedNoticeMessageBinding
import com.selnotro.atwork.infrastructure.model.user.User
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.infrastructure.utils.extension.setOnClickListenerDebounce
import com.selnotro.atwork.manager.model.SetReadableNameParams
import com.selnotro.atwork.modules.chat.component.ChatDetailItemDataRefresh
import com.selnotro.atwork.modules.wallet_1.util.RedEnvelopeHelper
import com.selnotro.atwork.utils.ContactShowNameHelper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class RedEnvelopeCollectChatItemView(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), ChatDetailItemDataRefresh {
    private val mContext = context

    private val binding: ChatRedEnvelopeGrabbedNoticeMessageBinding = inflate(ChatRedEnvelopeGrabbedNoticeMessageBinding::inflate)

    /**
     * Assigned only in refreshItemView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var message: RedEnvelopeChatMessage1

    init {
        // Safe to wire before any message is bound, because the click lambda reads message only
        // when a click happens.
        registerListener()
    }

    override fun refreshItemView(message: ChatPostMessage) {
        // Any message type other than RedEnvelopeChatMessage1 fails this cast with
        // ClassCastException.
        this.message = message as RedEnvelopeChatMessage1

        val prefix = getContent()
        val red = mContext.getString(R.string.red_envelope_str)
        val suffix = getContentSuffix(message)

        // Spans are set by offsets into the growing builder. With a prefix of length 10 and a red
        // word of length 3, the red span covers 10..13 and the suffix span runs from 13 to the
        // end.
        val sb = SpannableStringBuilder().apply {
            append(prefix)
            setSpan(ForegroundColorSpan(SkinThemeResource.getColor(mContext, R.color.skin_secondary_text)), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            append(red)
            setSpan(ForegroundColorSpan(SkinThemeResource.getColor(mContext, R.color.wallet_red_envelope_bg_color)), prefix.length, prefix.length + red.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            append(suffix)
            setSpan(ForegroundColorSpan(SkinThemeResource.getColor(mContext, R.color.skin_secondary_text)), prefix.length + red.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvNotice.text = sb
    }

    /**
     * Left empty, so payload updates do not change the row.
     */
    override fun refreshItemViewPayload(
        message: ChatPostMessage, payloads: MutableList<Any>
    ) {

    }

    override fun refreshMessagesContext(messages: MutableList<ChatPostMessage>) {

    }

    override fun getMsgId(): String {
        // The delivery id serves as this row's message id, so message must already be bound.
        return message.deliveryId
    }

    fun registerListener() {
        binding.llRoot.setOnClickListenerDebounce {
            // A null redPacketId makes the click do nothing. mapNotNull drops responses without a
            // redPacket, and the empty catch swallows errors, so a failed lookup opens no screen.
            // The flow runs in the context's coroutine scope.
            message.redPacketId?.let { redPacketId ->
                RedEnvelopeHelper.redPacketsDetail(mContext, redPacketId).mapNotNull {
                    it.redPacket
                }.onEach {
                    RedEnvelopeHelper.route2RedPacketsDetail(mContext, it)
                }.catch {

                }.launchIn(mContext.getCoroutineScope())
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    fun getContent(): String {
        val collectorName: String
        val ownerName: String
        // Four cases decide the names. If you are both owner and collector, the names are "you"
        // and "self". If you are only the owner, the result is the collector's name and "you". If
        // you are only the collector, it is "you" and the owner's name. If you are neither, both
        // names are looked up.
        if (User.isYou(mContext, message.ownerId)) {
            if (User.isYou(mContext, message.collectorId)) {
                collectorName = mContext.getString(R.string.you_no_please)
                ownerName = mContext.getString(R.string.self)
            } else {
                // Collector names are resolved with mFromDomain, while owner names use mToDomain.
                collectorName = ContactShowNameHelper.getReadableNameSync(
                    SetReadableNameParams
                        .newSetReadableNameParams()
                        .setUserId(message.collectorId)
                        .setDomainId(message.mFromDomain)
                        .setDiscussionId(message.discussionId)
                )
                ownerName = mContext.getString(R.string.you_no_please)
            }
        } else {
            if (User.isYou(mContext, message.collectorId)) {
                collectorName = mContext.getString(R.string.you_no_please)
                ownerName = ContactShowNameHelper.getReadableNameSync(
                    SetReadableNameParams
                        .newSetReadableNameParams()
                        .setUserId(message.ownerId)
                        .setDomainId(message.mToDomain)
                        .setDiscussionId(message.discussionId)
                )
            } else {
                collectorName = ContactShowNameHelper.getReadableNameSync(
                    SetReadableNameParams
                        .newSetReadableNameParams()
                        .setUserId(message.collectorId)
                        .setDomainId(message.mFromDomain)
                        .setDiscussionId(message.discussionId)
                )
                ownerName = ContactShowNameHelper.getReadableNameSync(
                    SetReadableNameParams
                        .newSetReadableNameParams()
                        .setUserId(message.ownerId)
                        .setDomainId(message.mToDomain)
                        .setDiscussionId(message.discussionId)
                )
            }
        }

        // The format string takes the collector name first and the owner name second.
        return mContext.getString(R.string.red_envelope_had_been_grabbed_chat_tip, collectorName, ownerName)
    }

    fun getContentSuffix(redEnvelopeMessage: RedEnvelopeChatMessage1): String {
        // All three checks must hold: you own the envelope, it is snatched out, and it comes from
        // a discussion. The returned text then starts with a comma so it follows the red word
        // directly.
        return if (User.isYou(mContext, redEnvelopeMessage.ownerId) && redEnvelopeMessage.snatchedOut() && redEnvelopeMessage.fromDiscussionConversation()) {
            ",${mContext.getString(R.string.red_envelope_snatched_out)}"
        } else ""
    }
}
