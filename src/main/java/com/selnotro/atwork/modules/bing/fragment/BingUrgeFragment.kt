/*
 * Reads the Bing named by the intent once and lists the members still marked unread. The button
 * asks BingDaoService to urge them, confirms with a toast and closes the screen.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.bluewhale.windtalk.R
import com.selnotro.atwork.modules.chat.dao.BingDaoService

/** Shows who has not read a Bing yet and urges them again. */
class BingUrgeFragment : BingBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bing_urge, container, false)
    }

    override fun findViews(view: View) {
        view.findViewById<TextView>(R.id.title_bar_common_title).setText(R.string.bing_urge)
        view.findViewById<View>(R.id.title_bar_common_back).setOnClickListener { finish() }
        val bingId = mActivity.intent.getStringExtra("DATA_BING_ROOM_ID") ?: ""
        // A missing Bing or extra leaves the list empty; the id, empty if absent, is still what
        // the button urges.
        val members = BingDaoService.getInstance().queryBing(mActivity, bingId)?.members.orEmpty()
        view.findViewById<TextView>(R.id.tv_bing_urge_members).text = members.filter { !it.read }.joinToString("\n") { it.name }
        view.findViewById<View>(R.id.btn_bing_urge).setOnClickListener {
            // Only the id is passed; the names shown are not.
            BingDaoService.getInstance().urgeUnreadMembers(mActivity, bingId)
            Toast.makeText(mActivity, R.string.bing_urged, Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
