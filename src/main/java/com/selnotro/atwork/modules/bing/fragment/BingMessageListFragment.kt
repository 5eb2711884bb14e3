/*
 * Shows a titled list of bing messages for one contact search. It takes the search id, name and
 * key from the host activity's intent and shows a progress dialog. It then asks BingDaoService for
 * the messages and passes the results to a BingMessageListAdapter through a callback. Tapping a
 * SearchBingItem opens its detail activity, and the back button finishes the screen.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bluewhale.windtalk.R
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem
import com.selnotro.atwork.modules.bing.activity.BingDetailActivityV2
import com.selnotro.atwork.modules.bing.adapter.BingMessageListAdapter
import com.selnotro.atwork.modules.chat.dao.BingDaoService
import com.selnotro.atwork.support.BackHandledFragment

import java.util.UUID

class BingMessageListFragment : BackHandledFragment() {
    private lateinit var listView: ListView
    private lateinit var btBack: ImageView
    private lateinit var title: TextView
    private lateinit var mBingSearchListAdapter: BingMessageListAdapter
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_bing_message_list, viewGroup, false)
    }

    /**
     * Besides binding views, this attaches the back handler and starts loading the data, so all
     * three views must be found before initData runs.
     */
    override fun findViews(view: View) {
        listView = view.findViewById(R.id.search_list_view)
        btBack = view.findViewById(R.id.title_bar_common_back)
        title = view.findViewById(R.id.title_bar_common_title)

        btBack.setOnClickListener {
            finish()
        }
        initData()
    }

    private fun initData() {
        val searchId: String? = mActivity.intent.getStringExtra("BING_CONTACT_SEARCH_ID")
        // With an empty search id or name the method stops here: the title stays as it was, no
        // adapter is set and no query runs.
        if (TextUtils.isEmpty(searchId)) {
            return
        }
        val searchName: String? = mActivity.intent.getStringExtra("BING_CONTACT_SEARCH_NAME")
        if (TextUtils.isEmpty(searchName)) {
            return
        }
        // A missing key becomes "", which is then handed to the adapter through setKey.
        val searchKey: String = mActivity.intent.getStringExtra("BING_CONTACT_SEARCH_KEY") ?: ""


        // The search name fills the placeholder in the localized title, so the text depends on the
        // format in that string resource.
        title.text = String.format(getString(R.string.bing_msg_receive_title_search), searchName)

        mBingSearchListAdapter = BingMessageListAdapter(mActivity).apply {
            setKey(searchKey)
        }
        listView.adapter = mBingSearchListAdapter
        listView.setOnItemClickListener { _ , _, position, _ ->

            val item: Any? = mBingSearchListAdapter.getItem(position)
            // Only SearchBingItem rows open the detail screen; taps on any other kind of item do
            // nothing.
            when(item) {
                is SearchBingItem -> {
                    BingDetailActivityV2.startActivity(mActivity, item.bingId)
                }
            }

        }

        val progressDialogHelper = ProgressDialogHelper(mActivity);
        progressDialogHelper.show();

        // A fresh random key tags this query, and the callback compares it against the key it gets
        // back before adding any results.
        val uniqueKey = UUID.randomUUID().toString()

        BingDaoService.getInstance().queryBingMessages(mActivity, uniqueKey, searchId)
        { queryKey, bingItemList ->
            kotlin.run {
                // The dialog is closed on every callback, whether or not its results are used.
                progressDialogHelper.dismiss();
                // Results whose key differs from this query's key are dropped, so only the list
                // for this query reaches the adapter.
                if (uniqueKey == queryKey) {
                    mBingSearchListAdapter.addBingItems(bingItemList)
                }
            }

        }

    }
}
