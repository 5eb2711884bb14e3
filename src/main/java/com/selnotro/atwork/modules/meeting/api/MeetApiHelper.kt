package com.selnotro.atwork.modules.meeting.api

import com.velbevan.workplus.api.meet.IMeetApi
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IMeetApi::class)
class MeetApiHelper : IMeetApi
