/*
 * Passes tab selection changes to the tabSelected and tabUnSelect helpers so they can restyle the
 * tab.
 */
package com.selnotro.atwork.modules.bing.fragment

import com.selnotro.atwork.modules.bing.util.tabSelected
import com.selnotro.atwork.modules.bing.util.tabUnSelect
import com.google.android.material.tabs.TabLayout

internal class BingTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // 当item选中时触发
        if (tab.customView != null) {
            tabSelected(tab)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // 当item未被选中时触发
        if (tab.customView != null) {
            tabUnSelect(tab)
        }
    }

    /**
     * Selecting the current tab again changes nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
