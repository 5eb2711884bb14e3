/*
 * Hosts LiteBindEditFragment as a single-fragment screen that belongs to the login flow and needs
 * no logged-in state. The companion builds the intent that launches it.
 */
package com.selnotro.atwork.modules.lite.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.lite.fragment.LiteBindEditFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class LiteBindEditActivity: SingleFragmentActivity() {

    override fun createFragment(): Fragment {

        return LiteBindEditFragment()
    }

    override fun isInLoginFlow(): Boolean {
        return true
    }

    override fun needLoginStatus(): Boolean {
        return false
    }

    companion object {

        @JvmStatic
        fun getIntent(context: Context, noBack: Boolean? = null): Intent {
            return Intent(context, LiteBindEditActivity::class.java).apply {
                // The "noBack" extra is added only when a value is passed. With the default null,
                // and so from startActivity, the intent carries no such extra.
                noBack?.let {
                    putExtra("noBack", it)
                }
            }
        }

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(getIntent(context))
        }

    }

}
