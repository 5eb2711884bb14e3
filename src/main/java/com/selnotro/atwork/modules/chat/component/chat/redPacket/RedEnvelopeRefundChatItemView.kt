/*
 * Shows a chat row saying a red envelope has expired and its money has gone back, and opens that
 * envelope's detail screen when tapped. refreshItemView must run before any tap or getMsgId call,
 * because both read the lateinit message it sets; calling them first throws. The click listener is
 * set once in the constructor and reads whichever message was bound last, so a reused view follows
 * its current message.
 */
package com.selnotro.atwork.modules.chat.component.chat.redPacket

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
import com.selnotro.atwork.databinding.ChatRedEnvelopeRefundNoticeMessageBinding
import com.selnotro.atwork.infrastructure.model.wallet_1.RedEnvelopeType
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.infrastructure.utils.extension.setOnClickListenerDebounce
import com.selnotro.atwork.modules.chat.component.ChatDetailItemDataRefresh
import com.selnotro.atwork.modules.wallet_1.util.RedEnvelopeHelper

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class RedEnvelopeRefundChatItemView : RelativeLayout, ChatDetailItemDataRefresh {

    val mContext: Context
    /**
     * Inflated during property initialisation, which runs before the constructor body, so
     * registerListener can already reach binding.llRoot.
     */
    private val binding: ChatRedEnvelopeRefundNoticeMessageBinding = inflate(ChatRedEnvelopeRefundNoticeMessageBinding::inflate)

    private lateinit var message: RedEnvelopeChatMessage1

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.mContext = context
        registerListener()
    }

    override fun refreshItemView(message: ChatPostMessage) {
        // The cast throws for any other message type, so only RedEnvelopeChatMessage1 messages may
        // be bound to this view.
        this.message = message as RedEnvelopeChatMessage1
        val fromUserConversation = message.fromUserConversation()
        val redEnvelopeType = message.redEnvelopeType
        val redEnvelope = mContext.getString(R.string.red_envelope_str)
        val expired = mContext.getString(R.string.expired_str)
        val allRefundToYou = mContext.getString(R.string.red_envelope_refund_msg)
        val allAmountRollBack = mContext.getString(R.string.all_amount_roll_back)
        val balanceHasRollBack = mContext.getString(R.string.balance_has_roll_back)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(redEnvelope)
        // Colours only the range from 0 to redEnvelope.length; if that word has 3 characters,
        // characters 0 to 2 get the red wallet colour. The exclusive flags keep later appends from
        // taking on this span.
        spannableStringBuilder.setSpan(ForegroundColorSpan(SkinThemeResource.getColor(mContext, R.color.wallet_red_envelope_bg_color)), 0, redEnvelope.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(expired)
        // A one-to-one chat always shows the full-refund text, whatever the type. Only a
        // discussion shows the partial or full roll-back text.
        if (fromUserConversation) {
            spannableStringBuilder.append(",").append(allRefundToYou)
        } else if (redEnvelopeType == RedEnvelopeType.red_packet_partial_refund) {
            spannableStringBuilder.append(",").append(balanceHasRollBack)
        } else {
            spannableStringBuilder.append(",").append(allAmountRollBack)
        }
        // Starts where the red span ends and runs to the current end, so the expired text, the
        // comma and the chosen sentence all get the secondary text colour.
        spannableStringBuilder.setSpan(ForegroundColorSpan(SkinThemeResource.getColor(mContext, R.color.skin_secondary_text)), redEnvelope.length, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvNotice.setText(spannableStringBuilder)
    }

    /**
     * Payload updates change nothing, so a partial refresh keeps the text from the last full bind.
     */
    override fun refreshItemViewPayload(message: ChatPostMessage, payloads: MutableList<Any>) {

    }

    override fun refreshMessagesContext(messages: MutableList<ChatPostMessage>) {

    }

    fun registerListener() {
        binding.llRoot.setOnClickListenerDebounce {
            // A message without a red packet id makes the tap do nothing.
            val redPacketId = message.redPacketId ?: return@setOnClickListenerDebounce
            // Results without a redPacket are dropped by mapNotNull, so the detail screen opens
            // only when one is present. The flow runs in the scope obtained from mContext.
            RedEnvelopeHelper.redPacketsDetail(mContext, redPacketId)
                .mapNotNull { it.redPacket }
                .onEach { redPacket ->
                    RedEnvelopeHelper.route2RedPacketsDetail(mContext, redPacket)
                }.catch {
                    // failures while loading the detail are ignored
                }.launchIn(getCoroutineScope(mContext))
        }
    }

    override fun getMsgId(): String {
        // The deliveryId of the bound message serves as this row's id.
        return message.deliveryId
    }
}
