/*
 * Handles taps on the bing detail popup menu. It looks up the tapped position in
 * bingDetailPopupData and, based on the item's action, calls edit or delete on
 * BingDetailFragmentV2, opens the urge screen, or asks the fragment's view model to recall the
 * bing. Nothing happens if the fragment has no activity.
 */
package com.selnotro.atwork.modules.bing.fragment

import com.velbevan.workplus.ui.component.popUpView.W6sPopUpView
import com.selnotro.atwork.modules.bing.activity.BingUrgeActivity
import com.selnotro.atwork.modules.bing.util.bingDetailPopupData
import com.selnotro.atwork.modules.main.model.MainFabPopUpItem

internal class BingPopItemClickListener(private val fragment: BingDetailFragmentV2) : W6sPopUpView.PopItemOnClickListener {

    override fun click(title: String, pos: Int) {
        // With no activity attached, the tap is ignored, because the handled actions need
        // requireActivity().
        if (fragment.lifecycleActivity != null) {
            // pos must match the index in bingDetailPopupData.
            val item = bingDetailPopupData[pos]
            val action = item.mMainFabAction

            when (action) {
                MainFabPopUpItem.MainFabAction.BING_EDIT -> fragment.editBing()
                MainFabPopUpItem.MainFabAction.BING_DELETE -> fragment.deleteBing()
                MainFabPopUpItem.MainFabAction.BING_URGE -> {
                    // With no bing loaded, the urge screen is opened with an empty id.
                    BingUrgeActivity.startActivity(fragment.requireActivity(), fragment.bing?.bingId?: "")
                }
                // The id may be null here; it is passed to recallBing as it is.
                MainFabPopUpItem.MainFabAction.BING_RECALL -> fragment.bingDetailVM.recallBing(fragment.requireActivity(), fragment.bing?.bingId)
                else -> {}
            }
        }
    }
}
