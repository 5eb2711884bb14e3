/*
 * Holds the tab-title lookup and the tap handling for search screens; both are @JvmStatic, so Java
 * calls them as plain static SearchHelper methods.
 */
package com.selnotro.atwork.modules.search.util

import androidx.fragment.app.FragmentActivity
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem
import com.selnotro.atwork.modules.bing.activity.BingDetailActivityV2
import com.selnotro.atwork.modules.group.module.SelectToHandleAction
import com.selnotro.atwork.modules.search.model.SearchAction
import com.selnotro.atwork.modules.search.model.SearchContent
import com.w6s.ctxApp

object SearchHelper {

    /** The title of a search content's tab. */
    @JvmStatic
    fun getSearchContentTip(content: SearchContent): String = ctxApp.getString(
        when (content) {
            // This when is an expression over the enum, so it must cover every constant; a new
            // SearchContent will not compile until it gets a title here.
            SearchContent.SEARCH_ALL -> R.string.search_all
            SearchContent.SEARCH_CONTACT_WITH_BING -> R.string.sender
            SearchContent.SEARCH_BING -> R.string.search_title_bing
            SearchContent.SEARCH_EMPLOYEE -> R.string.search_employee
            // The W6S and FEDERATION variants map to one shared string, so those tabs read alike.
            SearchContent.SEARCH_USER_W6S, SearchContent.SEARCH_USER_FEDERATION -> R.string.search_user
            SearchContent.SEARCH_DISCUSSION_W6S, SearchContent.SEARCH_DISCUSSION_FEDERATION -> R.string.title_discussion
            SearchContent.SEARCH_DEPARTMENT -> R.string.search_department
            SearchContent.SEARCH_DEVICE -> R.string.search_device
        }
    )

    /** Opens a tapped search result: a Bing opens its detail. */
    @JvmStatic
    fun handleSearchResultCommonClick(
        activity: FragmentActivity, key: String?, item: ShowListItem, searchAction: SearchAction, selectToHandleAction: SelectToHandleAction?
    ) {
        // The is-check smart-casts item, which lets item.bingId be read; any item that is not a
        // SearchBingItem returns without doing anything.
        if (item is SearchBingItem) {
            BingDetailActivityV2.startActivity(activity, item.bingId)
        }
    }
}
