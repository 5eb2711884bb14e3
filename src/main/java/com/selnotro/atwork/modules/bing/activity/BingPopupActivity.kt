/*
 * Shows BingPopupFragment full screen with a transparent status bar. It is opened for a given room
 * id through a push animation instead of a plain startActivity.
 */
package com.selnotro.atwork.modules.bing.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.infrastructure.utils.statusbar.StatusBarUtil
import com.selnotro.atwork.modules.bing.fragment.BingPopupFragment
import com.selnotro.atwork.support.SingleFragmentActivity
import com.selnotro.atwork.utils.animation.startActivityByPushAnimation

class BingPopupActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return BingPopupFragment()
    }

    /**
     * Replaces the base status bar styling so the popup draws under a transparent bar.
     */
    override fun changeStatusBar() {
        StatusBarUtil.setFullScreenTransparent(this)
    }

    companion object {
        fun startActivity(context: Context, bingId: String) {
            val intent = Intent(context, BingPopupActivity::class.java)
            intent.putExtra("DATA_BING_ROOM_ID", bingId)
            // Only NEW_TASK is set, so a non-activity context can launch it and no existing
            // activities are cleared.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivityByPushAnimation(intent)
        }
    }

}
