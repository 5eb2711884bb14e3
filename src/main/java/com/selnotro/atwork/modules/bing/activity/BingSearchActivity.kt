/*
 * Hosts BingSearchFragment in a single-fragment activity. The companion is empty, so callers build
 * their own intent.
 */
package com.selnotro.atwork.modules.bing.activity

import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.bing.fragment.BingSearchFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class BingSearchActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return BingSearchFragment()
    }

    companion object {
    }
}
