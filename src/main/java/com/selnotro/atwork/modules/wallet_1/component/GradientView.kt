package com.selnotro.atwork.modules.wallet_1.component

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The mask laid over an opened red packet's cover. */
class GradientView(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
