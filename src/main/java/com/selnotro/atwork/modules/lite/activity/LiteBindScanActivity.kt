/*
 * Hosts LiteBindScanFragment and builds its launch intent, which carries a LiteBindConfig. It
 * declares that no login state is needed and does not override isInLoginFlow.
 */
package com.selnotro.atwork.modules.lite.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.lite.fragment.LiteBindScanFragment
import com.selnotro.atwork.modules.lite.module.LiteBindConfig
import com.selnotro.atwork.support.SingleFragmentActivity

class LiteBindScanActivity: SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        return LiteBindScanFragment()
    }

    override fun needLoginStatus(): Boolean {
        return false
    }

    companion object {

        fun getIntent(context: Context, liteBindConfig: LiteBindConfig): Intent {
            return Intent(context, LiteBindScanActivity::class.java).apply {
                // The extra key is the class's toString(), that is "class " followed by the fully
                // qualified name. LiteBindScanFragment reads its argument with the same key, so
                // the two must stay in step.
                putExtra(LiteBindConfig::class.java.toString(), liteBindConfig)
            }
        }

    }

}
