/*
 * Serves meeting invitations for the IWpMeetController service. The blocking call to
 * WpMeetNetService runs on a worker thread, and the outcome comes back as one integer code
 * delivered to the caller's listener.
 */
package com.velbevan.meet.plugin

import android.app.Activity
import com.selnotro.atwork.api.sdk.net.HttpResultException
import com.selnotro.meet.api.IMeetListener
import com.selnotro.meet.api.IWpMeetController
import com.selnotro.meet.api.model.MeetParticipantsData
import com.selnotro.meet.api.model.WpMeetUser
import com.velbevan.meet.manager.WpMeetNetService
import com.xiaojinzi.component.anno.ServiceAnno
import java.util.concurrent.Executors

@ServiceAnno(IWpMeetController::class)
class WpMeetControllerPlugin : IWpMeetController {

    /** Invites on a background thread; the listener gets 0, or the server's error code, on the main thread. */
    override fun inviteMeetMembers(activity: Activity, user: WpMeetUser, conferenceId: String?, participants: ArrayList<MeetParticipantsData>, listener: IMeetListener<Int>) {
        // Each call creates its own single-thread executor, which keeps the network call off the
        // main thread.
        Executors.newSingleThreadExecutor().execute {
            WpMeetNetService.INSTANCE.wpMeetUser = user
            // Success maps to 0 and an HttpResultException maps to its errorCode; any other
            // failure gives -1.
            val code = runCatching { WpMeetNetService.INSTANCE.inviteMeetMembers(activity, conferenceId, participants) }
                .fold({ 0 }, { (it as? HttpResultException)?.errorCode ?: -1 })
            activity.runOnUiThread { listener.onResult(code) }
        }
    }
}
