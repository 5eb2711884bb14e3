/*
 * Right-side chat row for a red packet the user sent, built on RightBasicUserChatItemView and its
 * own view binding. Construction wires the content root's tap and long press, then sets a
 * RedPacketChatViewRefreshUIPresenter that paints the body through this view's IRedPacketChatView
 * getters. Each refreshItemView stores the message first, so the handlers and getMessage act on
 * the message bound last. In select mode a tap toggles the message's pick and a long press falls
 * through; otherwise both go to the listeners the chat screen set.
 */
package com.selnotro.atwork.modules.chat.component.chat.redPacket

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velbevan.ktx.viewbinding.nonreflection.inflate
import com.selnotro.atwork.databinding.ChatRightRedEnvelopeV2Binding
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.infrastructure.utils.extension.setOnClickListenerDebounce
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView
import com.selnotro.atwork.modules.chat.component.chat.MessageSourceView
import com.selnotro.atwork.modules.chat.component.chat.RightBasicUserChatItemView
import com.selnotro.atwork.modules.chat.component.chat.definition.IRedPacketChatView
import com.selnotro.atwork.modules.chat.component.chat.presenter.RedPacketChatViewRefreshUIPresenter
import com.selnotro.atwork.modules.wallet_1.component.GradientView

class RightRedEnvelopeChatItemView @JvmOverloads constructor(
    private val mContext: Context,
    set: AttributeSet? = null
) : RightBasicUserChatItemView(mContext, set), IRedPacketChatView  {


    /**
     * Declared above the init block so the binding exists before registerListener() reads
     * contentRootView from it.
     */
    private val binding = inflate(ChatRightRedEnvelopeV2Binding::inflate)
    /**
     * Set only by refreshItemView; a tap or long press before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var message: RedEnvelopeChatMessage1

    init {
        registerListener()
        // The presenter is handed this view, so each bind paints the body through summaryView,
        // stateView and maskView.
        mChatViewRefreshUIPresenter = RedPacketChatViewRefreshUIPresenter(this)
    }

    override fun refreshItemView(message: ChatPostMessage?) {
        // Throws if the message is null or not a RedEnvelopeChatMessage1. It is stored before
        // super runs, and getMessage() throws until this has run once.
        this.message = message as RedEnvelopeChatMessage1
        super.refreshItemView(message)
    }

    override fun getAvatarView(): ImageView {
        return binding.chatRightRedEnvelopeAvatar
    }

    override fun getPortraitView(): ImageView {
        return binding.ivPortrait
    }

    override fun getMessageRootView(): View {
        return binding.rlRoot
    }

    /**
     * This item shows no message source view.
     */
    override fun getMessageSourceView(): MessageSourceView? {
        return null
    }

    override fun getMessage(): ChatPostMessage {
        return message
    }

    override fun getContentRootView(): View {
        return binding.rlRedEnvelopeMain
    }

    override fun getSelectView(): ImageView {
        return binding.rightRedEnvelopeSelect
    }


    override fun registerListener() {
        super.registerListener()
        // Taps and long presses are caught on the content root, which is the same view
        // getAnchorInfo wraps for the menu.
        contentRootView.setOnClickListenerDebounce {
            handleClick()
        }
        contentRootView.setOnLongClickListener {
            return@setOnLongClickListener handleLongClick()
        }
    }


    /**
     * In select mode this returns false, so the long press is not consumed and no red packet menu
     * is shown.
     */
    private fun handleLongClick(): Boolean {
        if (!mSelectMode) {
            // Outside select mode mChatItemLongClickListener is called directly, so it must be set
            // before the first long press.
            mChatItemLongClickListener.redPacketLongClick(message, anchorInfo)
            return true
        }


        return false
    }


    /**
     * In select mode a tap only flips the message's selection flag and redraws the check state,
     * instead of opening the red packet.
     */
    private fun handleClick() {
        if (mSelectMode) {
            // For example, an unpicked message becomes picked and its mark is drawn selected; a
            // second tap reverses both.
            message.select = !message.select
            select(message.select)
        }else {
            // If no click listener is set, a tap outside select mode does nothing.
            mChatItemClickListener?.redPacketClick(message)
        }
    }

    override fun getChatSendStatusView(): ChatSendStatusView {
        return binding.chatRightRedEnvelopeSendStatus
    }

    override fun summaryView(): TextView {
        return binding.viewRedEnvelopeBody.tvRedEnvelopeBlessingWords
    }

    override fun stateView(): TextView {
        return binding.viewRedEnvelopeBody.tvRedEnvelopeState
    }

    override fun coverView(): ImageView {
        return binding.viewRedEnvelopeBody.ivRedEnvelopeBackground
    }

    override fun maskView(): GradientView {
        return binding.viewRedEnvelopeBody.redEnvelopeMaskView
    }

    override fun redEnvelopeIcon(): ImageView {
        return binding.viewRedEnvelopeBody.ivRedEnvelopePacketIcon
    }

}
