package com.selnotro.atwork.modules.chat.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** Shows whether a message I sent went out. */
class ChatSendStatusView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
