/*
 * Reads the Bing named by the intent once from BingDaoService and splits its members by their read
 * flag into two text views. Each view is a count header followed by names.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.modules.chat.dao.BingDaoService

/** Lists who has not read a Bing and who has. */
class BingReadUnreadFragmentV2 : BingBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bing_read_unread_v2, container, false)
    }

    override fun findViews(view: View) {
        view.findViewById<TextView>(R.id.title_bar_common_title).setText(R.string.bing_read_status)
        view.findViewById<View>(R.id.title_bar_common_back).setOnClickListener { finish() }
        val members = BingDaoService.getInstance().queryBing(mActivity, mActivity.intent.getStringExtra("DATA_BING_ROOM_ID") ?: "")?.members.orEmpty()
        // partition puts read members first. Example: Ann has read and Bo and Cy have not, so the
        // unread view gets the header with 2, then Bo and Cy, one per line. A missing Bing gives
        // both headers with 0.
        val (read, unread) = members.partition { it.read }
        view.findViewById<TextView>(R.id.tv_bing_unread_members).text =
            (listOf(getString(R.string.bing_unread, unread.size)) + unread.map { it.name }).joinToString("\n")
        view.findViewById<TextView>(R.id.tv_bing_read_members).text =
            (listOf(getString(R.string.bing_read, read.size)) + read.map { it.name }).joinToString("\n")
    }
}
