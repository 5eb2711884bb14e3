/*
 * Base for the bing fragments: on creation it reads the bing watermark setting from
 * DomainSettingsManager and, when the value is "show", puts a watermark on the host activity.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle

import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.support.BackHandledFragment
import com.selnotro.watermark.WaterMark

abstract class BingBaseFragment : BackHandledFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The match ignores case, and a null setting does not match, so no watermark is drawn.
        if ("show".equals(DomainSettingsManager.getInstance().handleBingWatermarkFeature(), true)) {
            WaterMark.setWaterMark(requireActivity())
        }
    }

}
