/*
 * Hosts BingUrgeFragment. The starter passes the room id under DATA_BING_ROOM_ID without intent
 * flags, so the screen opens in the caller's current task.
 */
package com.selnotro.atwork.modules.bing.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.bing.fragment.BingUrgeFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class BingUrgeActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return BingUrgeFragment()
    }

    companion object {
        fun startActivity(context: Context, bingId: String) {
            val intent = Intent(context, BingUrgeActivity::class.java)
            intent.putExtra("DATA_BING_ROOM_ID", bingId)
            context.startActivity(intent)
        }
    }
}
