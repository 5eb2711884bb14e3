/*
 * A non-null conference id in CurrentVoipMeetingManager is the only sign of being in a call.
 */
package com.selnotro.atwork.modules.voip.utils

import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager

object VoipHelper {

    /** True while a meeting that the user joined is current, until it is left. */
    @JvmStatic
    fun isHandlingVoipCall(): Boolean = CurrentVoipMeetingManager.getConferenceId() != null
}
