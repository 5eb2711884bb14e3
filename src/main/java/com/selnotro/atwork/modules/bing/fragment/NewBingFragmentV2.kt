package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.bing.BingMember
import com.selnotro.atwork.infrastructure.model.bing.BingRoom
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.modules.bing.activity.BingDetailActivityV2
import com.selnotro.atwork.modules.chat.dao.BingDaoService
import java.util.UUID

/** Writes a new Bing from the logged-in user to the members chosen beforehand; sending stores it and opens its detail. */
class NewBingFragmentV2 : BingBaseFragment() {

    private lateinit var members: List<ShowListItem>
    private lateinit var contentEdit: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_new_bing_v2, container, false)
    }

    override fun findViews(view: View) {
        view.findViewById<TextView>(R.id.title_bar_common_title).setText(R.string.bing_new)
        view.findViewById<View>(R.id.title_bar_common_back).setOnClickListener { finish() }
        contentEdit = view.findViewById(R.id.et_bing_content)
        members = mActivity.intent.getParcelableArrayListExtra<ShowListItem>("DATA_BING_SELECT_MEMBERS") ?: emptyList()
        view.findViewById<TextView>(R.id.tv_bing_members).text = getString(R.string.bing_to, members.joinToString { it.title })
        view.findViewById<View>(R.id.btn_bing_send).setOnClickListener { send() }
    }

    private fun send() {
        val bing = BingRoom(
            UUID.randomUUID().toString(), contentEdit.text.toString(), System.currentTimeMillis(), false,
            members.map { BingMember(it.id, it.title, false, 0) },
            LoginUserInfo.getInstance().getLoginUserId(mActivity), LoginUserInfo.getInstance().getLoginUserUserName(mActivity) ?: ""
        )
        BingDaoService.getInstance().saveBing(mActivity, bing)
        BingDetailActivityV2.startActivity(mActivity, bing.bingId)
        finish()
    }
}
