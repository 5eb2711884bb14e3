/*
 * Because getIntent adds SINGLE_TOP, launching this screen while it is already on top delivers the
 * intent to onNewIntent instead of stacking a new screen. The new federation is then handed to the
 * fragment in the single-fragment container, if that fragment implements IFederationRefresh.
 */
package com.selnotro.atwork.modules.federation.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.federation.Federation
import com.selnotro.atwork.modules.federation.fragment.FederationContactFragment
import com.selnotro.atwork.modules.federation.fragment.IFederationRefresh
import com.selnotro.atwork.support.SingleFragmentActivity

/** The contacts of one federation; opened again for another federation, it switches to that one. */
class FederationMainActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = FederationContactFragment()

    /**
     * setIntent is not called here, so getIntent() keeps returning the intent the screen was first
     * started with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent with no federation extra changes nothing.
        val federation = intent.getParcelableExtra<Federation>(Federation::class.java.toString()) ?: return
        (supportFragmentManager.findFragmentById(R.id.fl_single_fragment) as? IFederationRefresh)?.refreshFederation(federation)
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context, federation: Federation): Intent =
            Intent(context, FederationMainActivity::class.java).putExtra(Federation::class.java.toString(), federation)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}
