/*
 * A screen that shows just one BingDenoiseSettingFragment, which createFragment hands to the
 * single-fragment base activity.
 */
package com.selnotro.atwork.modules.bing.activity

import androidx.fragment.app.Fragment
import com.selnotro.atwork.modules.bing.fragment.BingDenoiseSettingFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class BingDenoiseSettingActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return BingDenoiseSettingFragment()
    }
}
