/*
 * A one-callback interface; StrategyVoipMeetingController holds one and calls it from
 * inviteMember().
 */
package com.selnotro.atwork.modules.voip.support

/** What a voip screen hears from its meeting controller. */
interface OnControllerVoipListener {
    fun onInviteMember()
}
