/*
 * Hosts BingReadUnreadFragmentV2 for one room id and hands every activity result on to that
 * fragment.
 */
package com.selnotro.atwork.modules.bing.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.bing.fragment.BingReadUnreadFragmentV2
import com.selnotro.atwork.support.SingleFragmentActivity

class BingReadUnreadActivityV2 : SingleFragmentActivity() {

    lateinit var fragment: BingReadUnreadFragmentV2

    override fun createFragment(): Fragment {
        fragment = BingReadUnreadFragmentV2()
        return fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so that activities launched through this activity still report back to
        // the fragment. The lateinit field throws if createFragment has not run.
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun startActivity(context: Context, bingId: String) {
            val intent = Intent(context, BingReadUnreadActivityV2::class.java)
            intent.putExtra("DATA_BING_ROOM_ID", bingId)
            // No flags are set, so the new screen opens in the caller's task.
            context.startActivity(intent)
        }
    }

}
