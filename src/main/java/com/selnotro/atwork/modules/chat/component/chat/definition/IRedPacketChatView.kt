/*
 * The views a red packet row hands its presenter: the greeting and state text, the cover and
 * packet icon images, and the gradient mask.
 */
package com.selnotro.atwork.modules.chat.component.chat.definition

import android.widget.ImageView
import android.widget.TextView
import com.selnotro.atwork.modules.wallet_1.component.GradientView

/** A red packet bubble's views, as its presenter paints them. */
interface IRedPacketChatView {
    fun summaryView(): TextView
    fun stateView(): TextView
    fun coverView(): ImageView
    fun maskView(): GradientView
    fun redEnvelopeIcon(): ImageView
}
