/*
 * Opens the group meeting screen: getIntent puts the WpMeetUser under the "MEET_USER_DATA" extra,
 * and the activity hosts a single MeetGroupVoipFragment.
 */
package com.velbevan.meet.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.support.SingleFragmentActivity
import com.selnotro.meet.api.model.WpMeetUser
import com.velbevan.meet.fragment.MeetGroupVoipFragment

/** Hosts the new group meeting screen for the WpMeetUser it is opened with. */
class MeetGroupVoipActivity : SingleFragmentActivity() {

    /**
     * The fragment is built without arguments, so the user is carried only on the activity's
     * intent.
     */
    override fun createFragment(): Fragment = MeetGroupVoipFragment()

    companion object {
        @JvmStatic
        fun getIntent(context: Context, wpMeetUser: WpMeetUser): Intent =
            Intent(context, MeetGroupVoipActivity::class.java).putExtra("MEET_USER_DATA", wpMeetUser)
    }
}
