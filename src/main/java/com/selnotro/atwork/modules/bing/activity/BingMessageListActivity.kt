/*
 * Hosts BingMessageListFragment and builds the intent that opens it for one contact search hit.
 * The hit's id, the contact title and the search key travel as extras for the fragment to read.
 */
package com.selnotro.atwork.modules.bing.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selnotro.atwork.infrastructure.model.bing.BingWithContactSearch
import com.selnotro.atwork.modules.bing.fragment.BingMessageListFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class BingMessageListActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return BingMessageListFragment()
    }

    companion object {
        /**
         * Only builds the intent; the caller starts it. The flags allow launching from a
         * non-activity context and clear any activities above an existing instance.
         */
        fun getIntent(context: Context, bingWithContactSearch: BingWithContactSearch, key: String): Intent {
            return Intent().apply {
                setClass(context, BingMessageListActivity::class.java)
                putExtra("BING_CONTACT_SEARCH_ID", bingWithContactSearch.id)
                putExtra("BING_CONTACT_SEARCH_NAME", bingWithContactSearch.mContact.title)
                putExtra("BING_CONTACT_SEARCH_KEY", key)
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
