package com.selnotro.atwork.modules.voip.support.meet

import com.selnotro.atwork.modules.voip.support.StrategyVoipMeetingController

/** The controller of the current meeting. */
object MeetVoipMeetingController : StrategyVoipMeetingController()
