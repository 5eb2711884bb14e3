/*
 * Hosts BingDetailFragmentV2 in a single-fragment activity and keeps a reference so the root
 * height can be delegated to it. The companion starts the screen with a room id extra.
 */
package com.selnotro.atwork.modules.bing.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.bing.fragment.BingDetailFragmentV2
import com.selnotro.atwork.support.SingleFragmentActivity

class BingDetailActivityV2 : SingleFragmentActivity() {
    lateinit var bingDetailFragmentV2: BingDetailFragmentV2

    override fun createFragment(): Fragment {
        bingDetailFragmentV2 = BingDetailFragmentV2()
        return bingDetailFragmentV2
    }


    /**
     * Needs createFragment to have run first; otherwise reading the unset lateinit field throws.
     */
    override fun getRootHeight(): Int {
        return bingDetailFragmentV2.getRootHeight()
    }

    companion object {
        fun startActivity(context: Context, bingId: String) {
            val intent = Intent(context, BingDetailActivityV2::class.java)
            intent.putExtra("DATA_BING_ROOM_ID", bingId)
            // NEW_TASK lets a non-activity context launch it; CLEAR_TOP reuses an existing
            // instance in the task by clearing the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
