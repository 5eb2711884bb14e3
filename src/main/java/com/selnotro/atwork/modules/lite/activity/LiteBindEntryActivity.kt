/*
 * Hosts LiteBindEntryFragment as a single-fragment screen that belongs to the login flow and needs
 * no logged-in state.
 */
package com.selnotro.atwork.modules.lite.activity

import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.lite.fragment.LiteBindEntryFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class LiteBindEntryActivity: SingleFragmentActivity() {

    override fun createFragment(): Fragment {

        return LiteBindEntryFragment()
    }

    override fun isInLoginFlow(): Boolean {
        return true
    }

    override fun needLoginStatus(): Boolean {
        return false
    }

    companion object
}
