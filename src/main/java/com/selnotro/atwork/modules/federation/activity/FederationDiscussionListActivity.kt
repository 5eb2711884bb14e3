/*
 * A single-fragment screen whose intent carries only the federation's serial number.
 */
package com.selnotro.atwork.modules.federation.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.federation.fragment.FederationDiscussionListFragment
import com.selnotro.atwork.support.SingleFragmentActivity

/** The discussions of one federation. */
class FederationDiscussionListActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = FederationDiscussionListFragment()

    companion object {
        // The serial number goes under the literal key "DATA_FEDERATION_SERIAL_NO", so the hosted
        // fragment must read that exact string.
        @JvmStatic
        fun getIntent(context: Context?, federationSerialNo: String): Intent =
            Intent(context, FederationDiscussionListActivity::class.java).putExtra("DATA_FEDERATION_SERIAL_NO", federationSerialNo)
    }
}
