package com.selnotro.atwork.modules.chat.component.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Where a message came from. */
class MessageSourceView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
