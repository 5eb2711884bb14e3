/*
 * The member list starts from the intent's DATA_BING_SELECT_MEMBERS and can be replaced through
 * UserSelectActivity. SelectedContactList is the shared hand-off in both directions, and the
 * members text is rebuilt after each change. send builds a BingRoom from the text and the members,
 * saves it through BingDaoService, opens its detail and closes this screen.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.app.Activity
import android.content.Intent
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
import com.selnotro.atwork.infrastructure.model.user.SelectedContactList
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.modules.bing.activity.BingDetailActivityV2
import com.selnotro.atwork.modules.chat.dao.BingDaoService
import com.selnotro.atwork.modules.group.activity.UserSelectActivity
import java.util.UUID

/**
 * Writes a new Bing from the logged-in user to the members chosen beforehand or in the contact picker;
 * sending stores it and opens its detail.
 */
class NewBingFragmentV2 : BingBaseFragment() {

    /**
     * The current recipients: set in findViews and replaced by each successful pick.
     */
    private lateinit var members: List<ShowListItem>
    private lateinit var contentEdit: EditText
    private lateinit var membersView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_new_bing_v2, container, false)
    }

    override fun findViews(view: View) {
        view.findViewById<TextView>(R.id.title_bar_common_title).setText(R.string.bing_new)
        view.findViewById<View>(R.id.title_bar_common_back).setOnClickListener { finish() }
        contentEdit = view.findViewById(R.id.et_bing_content)
        members = mActivity.intent.getParcelableArrayListExtra<ShowListItem>("DATA_BING_SELECT_MEMBERS") ?: emptyList()
        membersView = view.findViewById(R.id.tv_bing_members)
        // Titles are joined with Kotlin's default comma and space, so Ann and Bo give "Ann, Bo"
        // inside the bing_to text. With no members the name part is empty.
        membersView.text = getString(R.string.bing_to, members.joinToString { it.title })
        view.findViewById<View>(R.id.btn_bing_add_members).setOnClickListener {
            // Puts the current members, as a new list, into the shared holder that the result is
            // later read back from.
            SelectedContactList.setContactList(ArrayList(members))
            // Started by the activity, which hands the result on to onActivityResult here.
            mActivity.startActivityForResult(Intent(mActivity, UserSelectActivity::class.java), REQUEST_SELECT_MEMBERS)
        }
        view.findViewById<View>(R.id.btn_bing_send).setOnClickListener { send() }
    }

    /**
     * Only a picker result with RESULT_OK replaces the members. A cancel keeps them, and a null
     * list from the holder empties them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_SELECT_MEMBERS == requestCode && Activity.RESULT_OK == resultCode) {
            members = SelectedContactList.getContactList().orEmpty()
            membersView.text = getString(R.string.bing_to, members.joinToString { it.title })
        }
    }

    /**
     * Content and members are taken as they are, so an empty text or an empty member list is still
     * saved. The id is a fresh random UUID and the time is now. Each chosen item becomes a member
     * built from its id and title, and a missing login name becomes empty.
     */
    private fun send() {
        val bing = BingRoom(
            UUID.randomUUID().toString(), contentEdit.text.toString(), System.currentTimeMillis(), false,
            members.map { BingMember(it.id, it.title, false, 0) },
            LoginUserInfo.getInstance().getLoginUserId(mActivity), LoginUserInfo.getInstance().getLoginUserName(mActivity) ?: ""
        )
        BingDaoService.getInstance().saveBing(mActivity, bing)
        // The detail opens by the new id and this screen then finishes, so back does not return to
        // the compose screen.
        BingDetailActivityV2.startActivity(mActivity, bing.bingId)
        finish()
    }

    companion object {
        /**
         * Matches only the result of the picker started above.
         */
        private const val REQUEST_SELECT_MEMBERS = 1
    }
}
