/*
 * Added to an activity's lifecycle, it clears the shared controller's single listener slot on
 * destroy, so inviteMember() then reaches no screen until a listener is set again.
 */
package com.selnotro.atwork.modules.voip.activity.meet

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selnotro.atwork.modules.voip.support.meet.MeetVoipMeetingController

/** Stops the meeting controller's events from reaching [activity] once it is destroyed. */
class WpMeetEventObserver(private val activity: Activity) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        MeetVoipMeetingController.setOnControllerVoipListener(null)
    }
}
