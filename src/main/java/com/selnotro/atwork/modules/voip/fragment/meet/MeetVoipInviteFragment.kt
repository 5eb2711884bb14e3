/*
 * findViews reads the preselected contacts and the org code from the host activity's intent, seeds
 * the shared selection and adds the EmployeeTreeFragment once. The invite button stores only the
 * newly picked employees in CurrentVoipMeetingManager and then signals the meeting controller,
 * which passes the signal to its listening screen.
 */
package com.selnotro.atwork.modules.voip.fragment.meet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.manager.CurrentVoipMeetingManager
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.user.SelectedContactList
import com.selnotro.atwork.modules.voip.support.meet.MeetVoipMeetingController
import com.selnotro.atwork.support.BackHandledFragment
import com.velbevan.workplus.module.contact.fragment.EmployeeTreeFragment

/**
 * The invite picker of a running meeting: the meeting org's tree with the contacts it was opened with
 * picked; "invite" hands on the others picked.
 */
class MeetVoipInviteFragment : BackHandledFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_meet_voip_invite, container, false)

    /**
     * getParcelableArrayListExtra(String) is deprecated from API 33, hence the suppression.
     */
    @Suppress("DEPRECATION")
    override fun findViews(view: View) {
        val intent = requireActivity().intent
        // A missing extra becomes an empty list, so every picked employee then counts as new.
        val contacts = intent.getParcelableArrayListExtra<ShowListItem>("DATA_USER_SELECTED").orEmpty()
        // After a recreation the child fragment manager restores the tree by itself; adding it
        // again would stack a second tree and re-seed the selection.
        if (childFragmentManager.findFragmentById(R.id.fl_invite_tree) == null) {
            SelectedContactList.setContactList(contacts)
            val tree = EmployeeTreeFragment().apply {
                arguments = Bundle().apply { putString(EmployeeTreeFragment.DATA_ORG_CODE, intent.getStringExtra("DATA_DISCUSSION_ORG_CODE")) }
            }
            childFragmentManager.beginTransaction().replace(R.id.fl_invite_tree, tree).commit()
        }
        view.findViewById<View>(R.id.tv_invite).setOnClickListener {
            val tree = childFragmentManager.findFragmentById(R.id.fl_invite_tree) as EmployeeTreeFragment
            // Contacts already present are dropped by id: opened with A and B, picking A, B and C
            // invites only C. The participants are stored before inviteMember() so the listener
            // can read them.
            CurrentVoipMeetingManager.setNeedInviteParticipants(tree.selectedEmployees.filter { picked -> contacts.none { it.id == picked.id } })
            MeetVoipMeetingController.inviteMember()
        }
    }

    /** The back key goes to the tree, which goes up one level or closes the screen at the top. */
    override fun onBackPressed() = false
}
