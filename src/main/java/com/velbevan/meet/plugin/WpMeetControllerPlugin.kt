package com.velbevan.meet.plugin

import com.selnotro.meet.api.IWpMeetController
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IWpMeetController::class)
class WpMeetControllerPlugin : IWpMeetController
