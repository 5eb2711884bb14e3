/*
 * Paints one red packet row through IRedPacketChatView: the greeting text, a status line and the
 * gradient mask. All three come from the status that the status manager gives without waiting.
 */
package com.selnotro.atwork.modules.chat.component.chat.presenter

import android.view.View
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.wallet_1.RedPacketStatus
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1
import com.selnotro.atwork.modules.chat.component.chat.definition.IRedPacketChatView
import com.selnotro.atwork.modules.wallet_1.manager.BasicRedPacketStatusManager
import com.selnotro.atwork.modules.wallet_1.manager.redPacketStatusManager

/**
 * Paints a red packet bubble with the status known now, and asks the server for the current one while no
 * status is cached: an answer caches one and binds the bubble again, and the notify queue's flush clears it.
 */
class RedPacketChatViewRefreshUIPresenter(private val view: IRedPacketChatView) : IChatViewRefreshUIPresenter {

    override fun refreshItemView(message: ChatPostMessage) {
        // Any other message type throws ClassCastException here.
        val msg = message as RedEnvelopeChatMessage1
        val context = view.stateView().context
        view.summaryView().text = msg.greetings
        // No known status counts as STATE_INIT: empty status text and no mask.
        val status = redPacketStatusManager.queryRedPacketStatusFast(msg) ?: RedPacketStatus.STATE_INIT
        view.stateView().text = when (status) {
            RedPacketStatus.STATE_RECEIVED -> context.getString(R.string.red_envelope_received)
            RedPacketStatus.STATE_SNATCHED_OUT -> context.getString(R.string.red_envelope_snatched_out)
            RedPacketStatus.STATE_EXPIRED -> context.getString(R.string.expired_str)
            RedPacketStatus.STATE_INIT -> ""
        }
        // Any settled status shows the mask; for STATE_EXPIRED the text reads the expired string
        // and the mask is visible.
        view.maskView().visibility = if (status == RedPacketStatus.STATE_INIT) View.GONE else View.VISIBLE
        // With no redPacketId nothing is looked up, so cached stays null and the remote request
        // below is still made.
        val cached = msg.redPacketId?.let { (redPacketStatusManager as BasicRedPacketStatusManager).queryRedPacketStatusInfoFast(it) }
        if (cached == null) redPacketStatusManager.queryRedPacketStatusAndUpdateRemoteRequest(msg)
    }
}
