/*
 * Declares a service with one call that takes a context and a W6sMeetingInfo and returns nothing.
 */
package com.velbevan.workplus.api.meet

import android.content.Context
import com.velbevan.workplus.api.w6s.W6sMeetingInfo

interface IMeetApi {

    /** Sends the meeting invitation to the session that [info] names. */
    fun sendWpMeetTemplateMessage(context: Context, info: W6sMeetingInfo)
}
