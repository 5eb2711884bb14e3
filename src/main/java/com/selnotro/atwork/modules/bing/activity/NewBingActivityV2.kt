/*
 * Hosts NewBingFragmentV2, started with a BingSourceInfo and a list of selected members as extras.
 * Activity results are forwarded to the fragment so that screens launched through this activity
 * report back to it.
 */
package com.selnotro.atwork.modules.bing.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.bing.BingSourceInfo
import com.selnotro.atwork.modules.bing.fragment.NewBingFragmentV2
import com.selnotro.atwork.support.SingleFragmentActivity
import java.util.ArrayList

class NewBingActivityV2 : SingleFragmentActivity() {

    /**
     * Nullable rather than lateinit, so a result that arrives before createFragment runs is
     * dropped instead of throwing.
     */
    private var fragmentV2: NewBingFragmentV2? = null


    override fun createFragment(): Fragment {
        fragmentV2 = NewBingFragmentV2()
        return fragmentV2!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragmentV2?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun startActivity(context: Context, bingSourceInfo: BingSourceInfo, selectList: ArrayList<out ShowListItem>) {
            val intent = Intent(context, NewBingActivityV2::class.java)
            intent.putExtra("DATA_BING_SOURCE_INFO", bingSourceInfo)
            // The out projection lets the caller pass a list of any ShowListItem subtype, which is
            // stored as a parcelable list extra.
            intent.putParcelableArrayListExtra("DATA_BING_SELECT_MEMBERS", selectList)
            context.startActivity(intent)
        }
    }
}
