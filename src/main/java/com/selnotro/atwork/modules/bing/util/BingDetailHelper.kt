/*
 * Shared by the Bing detail screen: the item list its popup shows, and the styling of a
 * read-status tab's text for the selected and unselected states. Both tab helpers go through
 * styleTab, which changes only the tv_bing_tab text.
 */
package com.selnotro.atwork.modules.bing.util

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bluewhale.windtalk.R
import com.google.android.material.tabs.TabLayout
import com.selnotro.atwork.modules.main.model.MainFabPopUpItem
import com.selnotro.atwork.modules.main.model.MainFabPopUpItem.MainFabAction

/** The items of a Bing's "more" popup; each is added with its index here as its id. */
val bingDetailPopupData: List<MainFabPopUpItem> = listOf(
    MainFabPopUpItem(MainFabAction.BING_EDIT, R.string.bing_edit),
    MainFabPopUpItem(MainFabAction.BING_DELETE, R.string.bing_delete),
    MainFabPopUpItem(MainFabAction.BING_URGE, R.string.bing_urge),
    MainFabPopUpItem(MainFabAction.BING_RECALL, R.string.bing_recall)
)

/** Styles a Bing tab's custom view as the selected one: accent colour, bold. */
fun tabSelected(tab: TabLayout.Tab) = styleTab(tab, R.color.bing_tab_selected, Typeface.BOLD)

/**
 * Undoes tabSelected: plain weight and the unselected colour.
 */
fun tabUnSelect(tab: TabLayout.Tab) = styleTab(tab, R.color.bing_tab_unselected, Typeface.NORMAL)

/**
 * Throws if the tab has no custom view. The colour resource is resolved through the text view's
 * own context, and a null typeface with a style keeps the default font family.
 */
private fun styleTab(tab: TabLayout.Tab, color: Int, style: Int) {
    val textView = tab.customView!!.findViewById<TextView>(R.id.tv_bing_tab)
    textView.setTextColor(ContextCompat.getColor(textView.context, color))
    textView.setTypeface(null, style)
}
