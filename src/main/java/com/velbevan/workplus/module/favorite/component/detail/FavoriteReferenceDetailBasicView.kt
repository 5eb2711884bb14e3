/*
 * A vertical LinearLayout built in code. The two text views are added in order so that the reply
 * sits above the quoted message. refreshReferenceUI fills both, and it is open so that a subclass
 * can change how its kind is shown.
 */
package com.velbevan.workplus.module.favorite.component.detail

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.selnotro.atwork.infrastructure.newmessage.post.chat.reference.ReferenceMessage
import com.velbevan.workplus.module.favorite.favoriteText

/**
 * The detail of a favorite reply: its text over the message it quotes. Each kind of quoted message
 * has its own subclass; this build shows each kind in words.
 */
abstract class FavoriteReferenceDetailBasicView(context: Context) : LinearLayout(context) {

    val tvReply = TextView(context)

    val tvReferencing = TextView(context)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(tvReply)
        addView(tvReferencing)
    }

    open fun refreshReferenceUI(referenceMessage: ReferenceMessage) {
        tvReply.text = referenceMessage.text
        // The quote goes through favoriteText, so it shows as a description, not as its content; a
        // null quote shows the unknown string.
        tvReferencing.text = favoriteText(context, referenceMessage.referencingMessage)
    }
}
