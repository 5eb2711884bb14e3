/*
 * Registers WpMeetTaskManager as the service behind IWpMeetTaskManager; it adds nothing of its
 * own.
 */
package com.velbevan.meet.manager

import com.selnotro.meet.api.IWpMeetTaskManager
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(IWpMeetTaskManager::class)
class WpMeetTaskManager : IWpMeetTaskManager
