package com.selnotro.atwork.modules.chat.data

import android.view.View

/** The view a message's long-press menu is anchored to. */
class AnchorInfo(val anchorView: View)
