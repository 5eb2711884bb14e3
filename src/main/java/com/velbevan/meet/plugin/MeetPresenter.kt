/*
 * Registers MeetPresenter as the service behind IMeetPlugin; it adds nothing of its own.
 */
package com.velbevan.meet.plugin

import com.selnotro.meet.api.IMeetPlugin
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IMeetPlugin::class)
class MeetPresenter : IMeetPlugin
