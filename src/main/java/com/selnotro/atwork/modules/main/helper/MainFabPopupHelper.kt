/*
 * Turns a tapped flow entry into the screen it opens: the bing editor, a group meeting, the QR
 * scanner, the first local federation, or a popup of more entries. The popup's items come from
 * createMainFlowInChatListPopMore, and a tap on one goes back through handleItemClick, so those
 * entries behave like the ones on the screen. parentLayout and federationSerialNo are only passed
 * through to that popup.
 */
package com.selnotro.atwork.modules.main.helper

import android.app.Activity
import android.os.Build
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import com.selnotro.atwork.infrastructure.model.bing.BingSourceInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.bing.activity.NewBingActivityV2
import com.selnotro.atwork.modules.federation.activity.FederationMainActivity
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.selnotro.atwork.modules.main.manager.createMainFlowEntryItemData
import com.selnotro.atwork.modules.main.manager.createMainFlowInChatListPopMore
import com.selnotro.atwork.modules.main.model.MainFlowEntryAction
import com.selnotro.atwork.modules.main.model.MainParentLayout
import com.selnotro.atwork.utils.WpMeetHelper
import com.selnotro.meet.api.IMeetListener
import com.selnotro.meet.api.model.WpMeetUser
import com.velbevan.meet.activity.MeetGroupVoipActivity
import com.selnotro.atwork.modules.qrcode.activity.QrcodeScanActivity

/**
 * Handles a tap on a flow entry of the main screen or of a federation's contacts. An entry whose
 * screen is not in the app does nothing.
 */
object MainFabPopupHelper {

    fun handleItemClick(activity: Activity, action: MainFlowEntryAction, parentLayout: MainParentLayout, view: View, federationSerialNo: String) {
        when (action) {
            // The popup is anchored to the tapped view.
            MainFlowEntryAction.POP_MORE -> popMore(activity, parentLayout, view, federationSerialNo)
            MainFlowEntryAction.NEW_BING -> NewBingActivityV2.startActivity(activity, BingSourceInfo(), arrayListOf())
            MainFlowEntryAction.MEETING_CALL -> startGroupMeeting(activity)
            MainFlowEntryAction.SCAN_QR_CODE -> activity.startActivity(QrcodeScanActivity.getIntent(activity))
            // Nothing opens when there is no local federation.
            MainFlowEntryAction.FEDERATION -> FederationManager.queryLocalFederations(activity).firstOrNull()?.let {
                activity.startActivity(FederationMainActivity.getIntent(activity, it))
            }
            else -> Unit
        }
    }

    /** Opens the new group meeting screen for the logged-in user in the current org. */
    private fun startGroupMeeting(activity: Activity) {
        // The screen opens only once getMeetUserData delivers the user through onResult.
        WpMeetHelper.getMeetUserData(activity, PersonalShareInfo.getInstance().getCurrentOrg(activity), object : IMeetListener<WpMeetUser> {
            override fun onResult(result: WpMeetUser) {
                activity.startActivity(MeetGroupVoipActivity.getIntent(activity, result))
            }
        })
    }

    /** Shows the entries of the chat list's "more" popup below the tapped view; a tap on one is handled like any entry. */
    private fun popMore(activity: Activity, parentLayout: MainParentLayout, view: View, federationSerialNo: String) {
        // A null item list shows no popup.
        val items = createMainFlowEntryItemData { createMainFlowInChatListPopMore() } ?: return
        val popup = PopupMenu(activity, view)
        // Each item's id and order are its index, so the click handler finds the entry again with
        // items[itemId]; the entry's bottom image is the icon.
        items.forEachIndexed { index, item ->
            popup.menu.add(Menu.NONE, index, index, item.title).setIcon(item.resBottomId)
        }
        // setForceShowIcon exists from API 29 (Android 10); below that the popup shows titles
        // without icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true)
        }
        popup.setOnMenuItemClickListener {
            handleItemClick(activity, items[it.itemId].mainFlowEntryAction, parentLayout, view, federationSerialNo)
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }
}
