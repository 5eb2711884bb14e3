/*
 * Reads the Bing named by the intent's DATA_BING_ROOM_ID once from BingDaoService while the views
 * are set up, and shows its content; the close button finishes the screen.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.modules.chat.dao.BingDaoService

/** Shows an incoming Bing over the whole screen until it is closed. */
class BingPopupFragment : BingBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bing_popup, container, false)
    }

    override fun findViews(view: View) {
        // Read only once, so later changes to the Bing are not shown. With no matching Bing the
        // content text is cleared.
        val bing = BingDaoService.getInstance().queryBing(mActivity, mActivity.intent.getStringExtra("DATA_BING_ROOM_ID") ?: "")
        view.findViewById<TextView>(R.id.tv_bing_popup_content).text = bing?.content
        view.findViewById<View>(R.id.tv_bing_popup_close).setOnClickListener { finish() }
    }
}
