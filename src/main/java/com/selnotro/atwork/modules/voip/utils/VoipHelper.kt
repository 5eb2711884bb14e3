package com.selnotro.atwork.modules.voip.utils

object VoipHelper {

    /** Set by the call screens while the user is in a VoIP call or meeting. */
    @Volatile
    var handlingVoipCall = false

    @JvmStatic
    fun isHandlingVoipCall(): Boolean = handlingVoipCall
}
