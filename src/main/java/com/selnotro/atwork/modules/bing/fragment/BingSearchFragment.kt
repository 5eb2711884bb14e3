/*
 * Each edit of the key field trims the text and runs both BingDaoService searches again, one for
 * senders and one for Bings. The results go into the pager adapter under their SearchContent
 * kinds, and an empty key clears them instead. The tab layout mirrors the pager, and after each
 * change showTabViews puts the adapter's custom tab views back.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.viewpager.widget.ViewPager
import com.bluewhale.windtalk.R
import com.google.android.material.tabs.TabLayout
import com.selnotro.atwork.modules.chat.dao.BingDaoService
import com.selnotro.atwork.modules.contact.adapter.BingSearchResultPagerAdapter
import com.selnotro.atwork.modules.search.model.SearchContent

/** Searches the local Bings and their senders for the typed key and shows the results in tabs. */
class BingSearchFragment : BingBaseFragment() {

    private lateinit var tabLayout: TabLayout

    private lateinit var viewPager: ViewPager

    private lateinit var pagerAdapter: BingSearchResultPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bing_search, container, false)
    }

    override fun findViews(view: View) {
        view.findViewById<TextView>(R.id.title_bar_common_title).setText(R.string.bing_search)
        view.findViewById<View>(R.id.title_bar_common_back).setOnClickListener { finish() }
        tabLayout = view.findViewById(R.id.tl_bing_search)
        viewPager = view.findViewById(R.id.vp_bing_search)
        pagerAdapter = BingSearchResultPagerAdapter(requireActivity()).apply {
            // The two kinds set the result pages. The more-item listener receives a page index and
            // switches the pager to it.
            initResultData(arrayOf(SearchContent.SEARCH_CONTACT_WITH_BING, SearchContent.SEARCH_BING))
            setMoreItemClickListener { viewPager.currentItem = it }
        }
        viewPager.adapter = pagerAdapter
        // The tabs are built from the pager, so custom views can only be set after this call.
        tabLayout.setupWithViewPager(viewPager)
        showTabViews()
        // The text is trimmed, so a key of only spaces counts as empty and clears the results.
        view.findViewById<EditText>(R.id.et_bing_search_key).doAfterTextChanged { search(it.toString().trim()) }
    }

    /**
     * The key is handed over first in both branches, so rows drawn from then on colour the new
     * key. Example: "ann " becomes "ann", and each edit queries the store twice again.
     */
    private fun search(key: String) {
        pagerAdapter.setKey(key)
        if (key.isEmpty()) {
            pagerAdapter.clearData()
        } else {
            val store = BingDaoService.getInstance()
            pagerAdapter.refreshResultData(SearchContent.SEARCH_CONTACT_WITH_BING, store.searchBingSenders(mActivity, key))
            pagerAdapter.refreshResultData(SearchContent.SEARCH_BING, store.searchBings(mActivity, key))
            // One redraw, after both result sets are in place.
            pagerAdapter.notifyDataSetChanged()
        }
        showTabViews()
    }

    /** The tab layout makes its tabs again whenever the pager's data changes, so each gets its view again. */
    private fun showTabViews() {
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)!!.customView = pagerAdapter.getTabView(mActivity, i)
        }
    }
}
