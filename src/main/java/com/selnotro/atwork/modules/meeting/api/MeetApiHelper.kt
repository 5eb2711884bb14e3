/*
 * Registered with the component library's service lookup as the IMeetApi service, it hands each
 * meeting template message to a new WorkplusApiHelper and returns that call's result.
 */
package com.selnotro.atwork.modules.meeting.api

import android.content.Context
import com.selnotro.atwork.utils.WorkplusApiHelper
import com.velbevan.workplus.api.meet.IMeetApi
import com.velbevan.workplus.api.w6s.W6sMeetingInfo
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IMeetApi::class)
class MeetApiHelper : IMeetApi {

    override fun sendWpMeetTemplateMessage(context: Context, info: W6sMeetingInfo) =
        WorkplusApiHelper().sendWpMeetTemplateMessage(context, info)
}
